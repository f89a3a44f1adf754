/*
 * Fetches app data from the backend through Retrofit and keeps a copy of each answer in
 * Preferences, so callers get the last stored data whenever a request does not succeed. Each load
 * method sends one shared JSON body, first adding the language and its own keys where it needs
 * them, then enqueues the call. On a successful response it stores the body and hands the callback
 * what Preferences reads back. On an error status or a failed call it hands the callback whatever
 * was stored before. In every branch the callback receives data read through Preferences, never
 * the response body itself.
 */
package pl.renbelio.morawskie_wrota_app.retrofit

import android.util.Log
import com.google.gson.JsonObject
import pl.renbelio.morawskie_wrota_app.base.BaseLocale
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.models.Gallery
import pl.renbelio.morawskie_wrota_app.models.MyPolyline
import pl.renbelio.morawskie_wrota_app.models.Navigation
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.ContentCategoryListCallback
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.DataManagerInterface
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.GalleryCallback
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.LanguageCallback
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.MyPolylineCallback
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.NavigationCallback
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.StringCallback
import pl.renbelio.morawskie_wrota_app.utils.Preferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Kotlin object, so one instance serves the whole app, and the body and Api below are shared by
 * every caller.
 */
object DataManager : DataManagerInterface {

    /**
     * Only getInstance reads and writes this, and it fills it with the object itself.
     */
    private var instance: DataManager? = null
    private const val TAG = "DataManager"

    // Shared request body; each load call adds its own properties to it.
    private val jsonObject: JsonObject = JsonObject()
    /**
     * Api.create() runs on the first use of api, not when the object is created; Kotlin's default
     * lazy is synchronized, so concurrent first uses build it once.
     */
    private val apiDelegate = lazy {
        Api.create()
    }


    /**
     * Every request body carries the app id under "id" from the start. A later addProperty with
     * the same key replaces the value, and keys added by one load stay in the body for every later
     * load.
     */
    init {
        jsonObject.addProperty("id", Api.APP_ID)
    }

    /**
     * Returns the object itself; the null check only matters on the first call.
     */
    fun getInstance(): DataManager? {
        if (instance == null) {
            instance = this
        }
        return instance
    }

    private val api: Api
        get() = apiDelegate.value

    override fun loadLanguage(
        callback: LanguageCallback,
        preferences: Preferences
    ) {
        // No lang key is written here, so the body holds the app id plus whatever keys earlier
        // loads left in it.
        api.getLanguageList(jsonObject)
            .enqueue(object : Callback<List<String>> {
                // Retrofit on Android runs these callbacks on the main thread.
                override fun onResponse(call: Call<List<String>>, response: Response<List<String>>) {
                    Log.e(TAG, "onResponse LoadLanguageList: " + response.isSuccessful)
                    if (response.isSuccessful) {
                        // The list is stored first and then read back, so the callback gets the
                        // same form it would get with no network.
                        preferences.putStringList(response.body()!!)
                        callback.onFinish(preferences.loadStringList())
                    } else {
                        // An error status falls back to the list stored by an earlier successful
                        // load.
                        callback.onFinish(preferences.loadStringList())
                    }
                }

                override fun onFailure(call: Call<List<String>>?, t: Throwable?) {
                    callback.onFinish(preferences.loadStringList())
                }
            })
    }


    override fun loadInfoString(callback: StringCallback, preferences: Preferences) {
        jsonObject.addProperty("lang", BaseLocale.currentLocale)
        api.getInfoAboutApp(jsonObject)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    Log.e(TAG, "onResponse loadInfoAboutApp: " + response.isSuccessful)
                    if (response.isSuccessful) {
                        // The text is stored under the single key "appInfo" whatever the language,
                        // so a successful load in one language replaces the text stored for
                        // another.
                        preferences.putString("appInfo", response.body()!!)
                        callback.onFinish(preferences.getString("appInfo"))
                    } else {
                        callback.onFinish(preferences.getString("appInfo"))
                        Log.e("onFailure", "loadInfoAboutApp")
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable?) {
                    Log.e("onFailure", "loadInfoAboutApp: " + t!!.message)
                    callback.onFinish(preferences.getString("appInfo"))
                }
            })
    }

    override fun loadNavigation(
        callback: NavigationCallback,
        preferences: Preferences
    ) {
        jsonObject.addProperty("lang", BaseLocale.currentLocale)
        api.getNavigationList(jsonObject)
            .enqueue(object : Callback<ArrayList<Navigation>> {
                override fun onResponse(
                    call: Call<ArrayList<Navigation>>,
                    response: Response<ArrayList<Navigation>>
                ) {
                    Log.e(TAG, "onResponse loadNavigationList: " + response.isSuccessful)
                    if (response.isSuccessful) {
                        preferences.putNavigationArray(response.body()!!)
                        callback.onFinish(preferences.loadNavigationArray())
                    } else {
                        Log.e("onFailure", " loadNavigationList")
                        callback.onFinish(preferences.loadNavigationArray())
                    }
                }

                override fun onFailure(call: Call<ArrayList<Navigation>>?, t: Throwable?) {
                    callback.onFinish(preferences.loadNavigationArray())
                    Log.e("onFailure", " loadNavigationList: " + t!!.message)
                }
            })

    }

    override fun loadContentCategory(
        callback: ContentCategoryListCallback,
        contentID: Int,
        preferences: Preferences
    ) {
        // These three keys stay in the shared body after this call, so later loads also send
        // app_id_category and contentCategory with the last category asked for.
        jsonObject.addProperty("lang", BaseLocale.currentLocale)
        jsonObject.addProperty("app_id_category", contentID)
        jsonObject.addProperty("contentCategory", "true")
        api.getContentCategory(jsonObject)
            .enqueue(object : Callback<List<ContentCategory>> {
                override fun onResponse(call: Call<List<ContentCategory>>, response: Response<List<ContentCategory>>) {
                    Log.e(TAG, "onResponse loadAppContent: " + response.isSuccessful)
                    if (response.isSuccessful) {
                        // Each item is tagged with the category it was requested for before it is
                        // stored. For example, loading contentID 7 sets idCategory 7 on every
                        // item, replacing any value the backend sent.
                        response.body()!!.forEach{
                                x -> x.idCategory = contentID
                        }
                        // Each category is stored and read back under its own key, the id as text
                        // (7 becomes "7"), on every path.
                        preferences.putContentCategoryArray(contentID.toString(), response.body()!!)
                        callback.onFinish(preferences.loadContentCategoryArray(contentID.toString()))
                    } else {
                        callback.onFinish(preferences.loadContentCategoryArray(contentID.toString()))
                    }
                }

                override fun onFailure(call: Call<List<ContentCategory>>?, t: Throwable?) {
                    callback.onFinish(preferences.loadContentCategoryArray(contentID.toString()))
                }
            })

    }

    override fun loadGallery(callback: GalleryCallback, preferences: Preferences) {
        jsonObject.addProperty("lang", BaseLocale.currentLocale)
        // Besides the "id" set at start, the gallery body also carries the app id under "app_id".
        jsonObject.addProperty("app_id", Api.APP_ID)
        api.getAppGallery(jsonObject).enqueue(object : Callback<List<Gallery>> {
            override fun onResponse(call: Call<List<Gallery>>, response: Response<List<Gallery>>) {
                Log.e(TAG, "onResponse loadAppGallery: " + response.isSuccessful)
                if (response.isSuccessful) {
                    preferences.putGalleryArray(response.body()!!)
                    callback.onFinish(preferences.getGalleryArray())
                } else {
                    Log.e("onFailure", "loadAppGallery")
                    callback.onFinish(preferences.getGalleryArray())
                }
            }

            override fun onFailure(call: Call<List<Gallery>>?, t: Throwable?) {
                Log.e("onFailure", "loadAppGallery: " + t!!.message)
                callback.onFinish(preferences.getGalleryArray())
            }
        })
    }

    override fun loadMyPolyline(
        callback: MyPolylineCallback,
        preferences: Preferences
    ) {
        // As in loadLanguage, no language is set here; the body goes out with whatever lang an
        // earlier load wrote, if any.
        api.getPolyline(jsonObject)
            .enqueue(object : Callback<List<MyPolyline>> {
                override fun onResponse(
                    call: Call<List<MyPolyline>>,
                    response: Response<List<MyPolyline>>
                ) {
                    Log.e(TAG, "onResponse loadPolyline: " + response.isSuccessful)
                    if (response.isSuccessful) {
                        preferences.putMyPolylineArray(response.body()!!)
                        callback.onFinish(preferences.getMyPolylineArray())
                    } else {
                        Log.e("loadPolyline", "onFailure")
                        callback.onFinish(preferences.getMyPolylineArray())
                    }
                }

                override fun onFailure(call: Call<List<MyPolyline>>?, t: Throwable?) {
                    Log.e("loadPolyline", "onFailure : " + t!!.message)
                    callback.onFinish(preferences.getMyPolylineArray())
                }
            })
    }
}
