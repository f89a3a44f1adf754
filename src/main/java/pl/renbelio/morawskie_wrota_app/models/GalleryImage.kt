/*
 * Gson model of one gallery image with its article and category ids, name, description, banner and
 * weight. Every property is nullable, has a private setter and stays null when its key is missing
 * from the JSON.
 */
package pl.renbelio.morawskie_wrota_app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GalleryImage {
    @Expose
    @SerializedName("id")
    var id: Int? = null
        private set
    @Expose
    @SerializedName("id_article")
    var idArticle: Int? = null
        private set
    @Expose
    @SerializedName("id_category")
    var idCategory: Int? = null
        private set
    @Expose
    @SerializedName("name")
    var name: String? = null
        private set
    @Expose
    @SerializedName("desc")
    var desc: String? = null
        private set
    @Expose
    @SerializedName("banner")
    var banner: String? = null
        private set
    @Expose
    @SerializedName("weight")
    var weight: Int? = null
        private set
}
