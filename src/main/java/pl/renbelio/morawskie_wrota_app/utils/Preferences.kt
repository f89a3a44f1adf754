package pl.renbelio.morawskie_wrota_app.utils

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pl.renbelio.morawskie_wrota_app.base.BaseLocale
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.models.Gallery
import pl.renbelio.morawskie_wrota_app.models.MyPolyline
import pl.renbelio.morawskie_wrota_app.models.Navigation

/**
 * helper for saving preferences
 */

class Preferences(context: Context) {

    /** do załadowania i zapisu stringów, liczb i boolean */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)


    /** zwraca String z preferences (jeśli nie znaleziono to zwraca "") */
    fun getString(name: String) = preferences.getString(name, "")!!.trim()

    /** zwraca String z preferences (jeśli nie znaleziono to zwraca def) */
    fun <T> getString(name: String, def: T) =
        preferences.getString(name, toString(def))!!.trim()

    /** zwraca Boolean z preferences (jeśli nie znaleziono to zwraca false) */
    fun getBoolean(name: String) = preferences.getBoolean(name, false)

    /** zwraca Boolean z preferences (jeśli nie znaleziono to zwraca def) */
    fun getBoolean(name: String, def: Boolean) = preferences.getBoolean(name, def)

    /** zwraca Int z preferences (jeśli nie znaleziono to zwraca 0) */
    fun getInt(name: String) = preferences.getInt(name, 0)

    /** zwraca Int z preferences (jeśli nie znaleziono to zwraca def) */
    fun getInt(name: String, def: Int) = preferences.getInt(name, def)

    /** zwraca Long z preferences (jeśli nie znaleziono to zwraca 0) */
    fun getLong(name: String) = preferences.getLong(name, 0)

    /** zwraca Long z preferences (jeśli nie znaleziono to zwraca def) */
    fun getLong(name: String, def: Long) = preferences.getLong(name, def)


    /** zapisuje string do preferences */
    fun <T> putString(name: String, value: T) {
        // Values pass through toString() and getString() trims again, so edge whitespace never
        // survives a round trip. apply() writes to disk in the background, but getters see the new
        // value at once.
        preferences.edit().putString(name, toString(value)).apply()
    }

    /** zapisuje boolean do preferences */
    fun putBoolean(name: String, value: Boolean) {
        preferences.edit().putBoolean(name, value).apply()
    }

    /** zapisuje int do preferences */
    fun putInt(name: String, value: Int) {
        preferences.edit().putInt(name, value).apply()
    }

    /** zapisuje long do preferences */
    fun putLong(name: String, value: Long) {
        preferences.edit().putLong(name, value).apply()
    }

    /** sprawdza, czy preferences zawiera zapisane dane */
    fun has(name: String) = preferences.contains(name)

    /** kasuje dane o danej nazwie z preferences (jeśli nie znaleziono to nic nie robi) */
    fun remove(name: String) {
        // The has() check skips opening an editor when the key is absent.
        if (has(name))
            preferences.edit().remove(name).apply()
    }

    /**
     * Wipes every key in the default preferences file, including the JSON lists and tracks stored
     * below.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }

    /**
     * Strings are trimmed and everything else goes through toString(), so putString("k", 5) stores
     * "5" and a null value stores "null".
     */
    private fun <T> toString(value: T): String {
        return if (value is String)
            value.trim()
        else value.toString()
    }

    /**
     * Stored under one fixed key, shared by all locales, unlike the navigation and gallery lists.
     */
    fun putStringList(array: List<String>) {
        preferences.edit().putString("langAppList", Gson().toJson(array)).apply()
    }

    fun loadStringList(): List<String> {
        var json = preferences.getString("langAppList", "")!!
        var list: List<String>

        // A missing key reads as "", which gives an empty list instead of parsing. Stored text
        // that is not valid JSON for the type makes Gson throw.
        if (json.isEmpty()) {
            list = ArrayList()
        } else {
            val type = object : TypeToken<List<String>>() {}.type
            list = Gson().fromJson<List<String>>(json, type)
        }
        return list
    }

    fun putNavigationArray(array: ArrayList<Navigation>) {
        // The key gets BaseLocale.currentLocale appended, so each locale has its own copy and a
        // locale change hides data saved under the previous one.
        preferences.edit().putString("NavigationApp"+BaseLocale.currentLocale, Gson().toJson(array)).apply()
    }

    fun loadNavigationArray(): ArrayList<Navigation> {
        var json = preferences.getString("NavigationApp"+BaseLocale.currentLocale, "")!!
        var list: ArrayList<Navigation>

        if (json.isEmpty()) {
            list = ArrayList()
        } else {
            // The anonymous TypeToken keeps the element type at runtime; without it Gson would
            // build maps instead of Navigation objects.
            val type = object : TypeToken<ArrayList<Navigation>>() {}.type
            list = Gson().fromJson<ArrayList<Navigation>>(json, type)
        }
        return list
    }

    fun putContentCategoryArray(name: String, array: List<ContentCategory>) {
        // The same name must be passed to loadContentCategoryArray, which appends the current
        // locale the same way.
        preferences.edit().putString(name+BaseLocale.currentLocale, Gson().toJson(array)).apply()
    }

    fun loadContentCategoryArray(name: String): ArrayList<ContentCategory> {
        var json = preferences.getString(name+BaseLocale.currentLocale, "")!!
        var list: ArrayList<ContentCategory>

        if (json.isEmpty()) {
            list = ArrayList()
        } else {
            val type = object : TypeToken<ArrayList<ContentCategory>>() {}.type
            list = Gson().fromJson<ArrayList<ContentCategory>>(json, type)
        }
        return list
    }

    fun putGalleryArray(array: List<Gallery>) {
        // One gallery list per locale, keyed like the navigation list.
        preferences.edit().putString("gallery"+BaseLocale.currentLocale, Gson().toJson(array)).apply()
    }

    fun getGalleryArray(): List<Gallery> {
        var json = preferences.getString("gallery"+BaseLocale.currentLocale, "")!!
        var list: List<Gallery>

        if (json.isEmpty()) {
            list = ArrayList()
        } else {
            val type = object : TypeToken<List<Gallery>>() {}.type
            list = Gson().fromJson<List<Gallery>>(json, type)
        }
        return list
    }

    fun putMyPolylineArray(array: List<MyPolyline>) {
        // No locale suffix, so saved tracks stay the same whatever the language.
        preferences.edit().putString("tracks", Gson().toJson(array)).apply()
    }

    fun getMyPolylineArray(): List<MyPolyline> {
        var json = preferences.getString("tracks", "")!!
        var list: List<MyPolyline>

        if (json.isEmpty()) {
            list = ArrayList()
        } else {
            val type = object : TypeToken<List<MyPolyline>>() {}.type
            list = Gson().fromJson<List<MyPolyline>>(json, type)
        }
        return list
    }

    fun putPlannerArray(array: ArrayList<ContentCategory>, category: String) {
        // The key is the category as given, with no locale suffix, so planner data is shared
        // across languages.
        preferences.edit().putString(category, Gson().toJson(array)).apply()
    }

    fun getPlannerArray(category: String): ArrayList<ContentCategory> {
        var json = preferences.getString(category, "")!!
        var list: ArrayList<ContentCategory>

        if (json.isEmpty()) {
            list = ArrayList()
        } else {
            val type = object : TypeToken<ArrayList<ContentCategory>>() {}.type
            list = Gson().fromJson<ArrayList<ContentCategory>>(json, type)
        }
        return list
    }

}
