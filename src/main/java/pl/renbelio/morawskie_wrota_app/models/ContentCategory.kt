/*
 * Holds one content item read from JSON by Gson, which maps snake_case keys onto properties
 * through @SerializedName. Most properties have private setters, so outside code can only read
 * them while Gson fills them by reflection. idCategory, underCategoriesName and the unannotated
 * fields at the end can still be set from outside.
 */
package pl.renbelio.morawskie_wrota_app.models

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ContentCategory {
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
    @Expose
    @SerializedName("name")
    var name: String? = null
        private set
    @Expose
    @SerializedName("desc")
    var desc: String? = null
        private set
    @Expose
    @SerializedName("address")
    var address: String? = null
        private set
    @Expose
    @SerializedName("latitude")
    var latitude: Double? = null
        private set
    @Expose
    @SerializedName("longitude")
    var longitude: Double? = null
        private set
    @Expose
    @SerializedName("video_widget")
    var videoWidget: String? = null
        private set
    @Expose
    @SerializedName("distance")
    var distance: Any? = null
        private set
    @Expose
    @SerializedName("gallery_position")
    var galleryPosition: Int? = null
        private set
    @Expose
    @SerializedName("qr_code")
    var qrCode: String? = null
        private set
    @Expose
    @SerializedName("banner")
    var banner: String? = null
        private set
    /**
     * This flag, like is_nav, is_planer and is_map, is kept as the integer received and is not
     * converted to Boolean.
     */
    @Expose
    @SerializedName("show_banner")
    var showBanner: Int? = null
        private set
    @Expose
    @SerializedName("is_nav")
    var isNav: Int? = null
        private set
    @Expose
    @SerializedName("is_planer")
    var isPlaner: Int? = null
        private set
    @Expose
    @SerializedName("link_www")
    var linkWww: String? = null
        private set
    @Expose
    @SerializedName("link_phone")
    var linkPhone: String? = null
        private set
    @Expose
    @SerializedName("link_facebook")
    var linkFacebook: String? = null
        private set
    @Expose
    @SerializedName("gallery")
    var gallery: Int? = null
        private set
    @Expose
    @SerializedName("is_map")
    var isMap: Int? = null
        private set
    @Expose
    @SerializedName("weight")
    var weight: Int? = null
        private set
    /**
     * Event dates stay as raw strings; no parsing or format check happens here.
     */
    @Expose
    @SerializedName("event_end_date")
    var eventEndDate: String? = null
        private set
    @Expose
    @SerializedName("event_start_date")
    var eventStartDate: String? = null
        private set
    @Expose
    @SerializedName("track_id")
    var trackId: Int? = null
        private set
    @Expose
    @SerializedName("track_color")
    var trackColor: String? = null
        private set
    @Expose
    @SerializedName("track_marking")
    var trackMarking: Int? = null
        private set
    @Expose
    @SerializedName("track_distance")
    var trackDistance: String? = null
        private set
    @Expose
    @SerializedName("track_difficulty_level")
    var trackDifficultyLevel: Int? = null
        private set
    @Expose
    @SerializedName("track_altitude_profile_show")
    var trackAltitudeProfileShow: Int? = null
        private set
    @Expose
    @SerializedName("track_estimated_time")
    var trackEstimatedTime: String? = null
        private set
    @Expose
    @SerializedName("neighbors_list")
    var neighborsList: Int? = null
        private set
    /**
     * The property name differs from its JSON key, top_category_name.
     */
    @Expose
    @SerializedName("top_category_name")
    var underCategoriesName: String? = null
    var neighborsDistance = 0.0
    /**
     * The no-argument constructor runs this initializer before Gson fills fields, so the fixed
     * default remains whenever the JSON lacks a marker key.
     */
    @Expose
    @SerializedName("marker")
    val marker = "ic_zielony_szlak_map_marker_inne"
    /**
     * Defaults to true and, like polyline below it, has no Gson annotations.
     */
    var showFilter = true
    /**
     * Starts as an empty list, not null, so points can be appended without a null check.
     */
    var polyline = ArrayList<LatLng>()
}
