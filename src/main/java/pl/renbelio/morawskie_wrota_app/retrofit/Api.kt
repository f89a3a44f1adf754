/*
 * Declares the app's Retrofit client for a set of POST endpoints and a factory that builds it.
 * Each endpoint sends a JsonObject request body and returns a Retrofit Call. Gson converts list
 * responses into model objects, and the app-info text comes back as a plain String. The companion
 * object holds the category ids, the app id and the server address used to build the client.
 */
package pl.renbelio.morawskie_wrota_app.retrofit

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.models.Gallery
import pl.renbelio.morawskie_wrota_app.models.MyPolyline
import pl.renbelio.morawskie_wrota_app.models.Navigation
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface Api {

    /**
     * POST_HEADER adds a request header literally named Body with the value x-www-form-urlencoded,
     * while Gson still serializes the JsonObject itself into the request body.
     */
    @Headers(POST_HEADER)
    @POST("app_lang")
    fun getLanguageList(@Body jsonBody: JsonObject): Call<List<String>>

    /**
     * ScalarsConverterFactory is registered before Gson, so it handles this String response and
     * returns the body as raw text without parsing it as JSON.
     */
    @Headers(POST_HEADER)
    @POST("app_info")
    fun getInfoAboutApp(@Body jsonBody: JsonObject): Call<String>

    @Headers(POST_HEADER)
    @POST("menu_by_id")
    fun getNavigationList(@Body jsonBody: JsonObject): Call<ArrayList<Navigation>>

    @Headers(POST_HEADER)
    @POST("gallery_by_app_id")
    fun getAppGallery(@Body jsonBody: JsonObject): Call<List<Gallery>>

    @Headers(POST_HEADER)
    @POST("tracks")
    fun getPolyline(@Body jsonBody: JsonObject): Call<List<MyPolyline>>

    @Headers(POST_HEADER)
    @POST("get_content_by_cat_id")
    fun getContentCategory(@Body jsonBody: JsonObject):Call<List<ContentCategory>>

    /**
     * The category ids are var and can be reassigned at runtime, while APP_ID is a compile-time
     * constant.
     */
    companion object {
        var TRAILS_ID_CATEGORY: Int = 34
        var ATTRACTIONS_ID_CATEGORY: Int = 35
        var NATURE_ID_CATEGORY: Int = 37
        var EVENTS_ID_CATEGORY: Int = 38
        var GAME_ID_CATEGORY: Int = 36
        var FILMS_ID_CATEGORY = 39
        const val APP_ID: String = "8"
        private const val BASE_URL = "http://203.0.113.10:8000/"
        private const val POST_HEADER = "Body: x-www-form-urlencoded"

        fun create(): Api {
            // Lenient parsing lets Gson accept loosely formatted JSON that strict mode would
            // reject.
            val gson = GsonBuilder()
                .setLenient()
                .create()
            // The api.base.url system property, when set, takes the place of BASE_URL.
            return Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", BASE_URL)!!)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api::class.java)
        }
    }

}
