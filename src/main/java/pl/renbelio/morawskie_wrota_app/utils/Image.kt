/*
 * Gives UI code images. It resolves a drawable resource by name, with a fixed map-marker drawable
 * as fallback, and loads a remote URL into an ImageView through Glide.
 */
package pl.renbelio.morawskie_wrota_app.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide

class Image (private val context: Context) {

    fun getDrawableFromString(name : String?) : Drawable {
        val ic : Drawable = if(name != null){
            // An unknown name makes getIdentifier return 0. getDrawable(0) then throws
            // Resources.NotFoundException, and the catch below returns the fallback drawable. The
            // fallback lookups have no guard of their own.
            try { context.resources.getDrawable(context.resources.getIdentifier(name, "drawable", context.packageName)) }
            catch (e : Exception) {
                Log.e("getDrawableFromString", "failed load")
                context.resources.getDrawable(context.resources.getIdentifier("ic_zielony_szlak_map_marker_inne", "drawable", context.packageName))
            }
            catch (e : Error) {
                Log.e("getDrawableFromString", "failed load")
                context.resources.getDrawable(context.resources.getIdentifier("ic_zielony_szlak_map_marker_inne", "drawable", context.packageName))
            }
        }else{
            Log.e("getDrawableFromString", "null")
            context.resources.getDrawable(context.resources.getIdentifier("ic_zielony_szlak_map_marker_inne", "drawable", context.packageName))
        }

        return ic
    }

    /**
     * A null URL is only logged, so the view keeps whatever image it already had. Exceptions from
     * building the Glide request are printed, not rethrown.
     */
    fun loadGlideImage(view : ImageView, url : String?){
        if(url != null){
            try {
                Glide.with(context)
                    .load(url)
                    .into(view)
            }catch (e : Exception) { e.printStackTrace() }
        }else{
            Log.e("loadGlideImage", "null")
        }
    }



}
