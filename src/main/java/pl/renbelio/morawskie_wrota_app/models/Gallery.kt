/*
 * Gson model of a titled gallery whose pointArray holds its GalleryImage entries; setters are
 * private, so the values come from deserialization.
 */
package pl.renbelio.morawskie_wrota_app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Gallery {
    @Expose
    @SerializedName("id")
    var id: Int? = null
        private set
    @Expose
    @SerializedName("title")
    var title: String? = null
        private set
    @Expose
    @SerializedName("pointArray")
    var pointArray: List<GalleryImage>? = null
        private set
}
