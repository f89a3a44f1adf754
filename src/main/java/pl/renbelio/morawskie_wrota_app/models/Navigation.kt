/*
 * Gson model of one entry read from JSON, with name, type, icon, menu position, weight and custom
 * link, all readable but not settable from outside.
 */
package pl.renbelio.morawskie_wrota_app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Navigation {
    /**
     * A val initialized to -1; that value remains when the JSON has no id key.
     */
    @Expose
    @SerializedName("id")
    val id = -1
    @Expose
    @SerializedName("name")
    var name: String? = null
        private set
    @Expose
    @SerializedName("type")
    var type: Int? = null
        private set
    @Expose
    @SerializedName("icon")
    var icon: String? = null
        private set
    @Expose
    @SerializedName("menu_position")
    var menuPosition: Int? = null
        private set
    @Expose
    @SerializedName("weight")
    var weight: Int? = null
        private set
    @Expose
    @SerializedName("custom_link")
    var customLink: String? = null
        private set
}
