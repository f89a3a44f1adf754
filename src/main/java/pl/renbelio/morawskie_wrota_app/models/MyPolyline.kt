/*
 * Gson model of a named path with distance, time and speed kept as text and its points held as a
 * LatLng list. Setters are public; id defaults to -1 and polyline to an empty list when those keys
 * are absent.
 */
package pl.renbelio.morawskie_wrota_app.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyPolyline {

    @SerializedName("id")
    @Expose
    var id = -1

    @SerializedName("distance")
    @Expose
    var distance: String? = null

    @SerializedName("time")
    @Expose
    var time: String? = null

    @SerializedName("speed")
    @Expose
    var speed: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("polyline")
    @Expose
    var polyline = ArrayList<LatLng>()
}
