/*
 * Declares the map operations that Map implements and supplies two default helpers that they use.
 * createMarkerBitmap turns a drawable name into a fixed-size marker icon and returns null on any
 * failure. getGoogleDirection asks the directions service for a walking route with Polish text. It
 * passes a successful result to showDirectionPolyline, so the route line appears later in the
 * callback rather than on return.
 */
package pl.renbelio.morawskie_wrota_app.ui.Map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Log
import android.view.View
import com.akexorcist.googledirection.DirectionCallback
import com.akexorcist.googledirection.GoogleDirection
import com.akexorcist.googledirection.model.Direction
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import pl.renbelio.morawskie_wrota_app.models.ContentCategory

interface MapInterface {

    fun initMap()

    fun addMarker(item: ContentCategory): Marker?

    fun selectMarker(marker: Marker)

    fun unSelectMarker()

    fun showDirectionPolyline(direction: Direction?)

    fun addPolyline(arrayList: ArrayList<LatLng>, isPattern: Boolean, dashLength: Int, gapLength: Int, color: String?, width: Float, zIndex:Float, revers: Boolean):  Polyline?

    fun setCameraPosition(coordinate: LatLng?, zoom: Float?)

    fun setMapType(view: View)

    fun putMarkers(array: List<ContentCategory>)

    fun putPolyline(array: ArrayList<ContentCategory>)

    fun addCallback(callback: MapCallback)

    fun clearMap()

    /**
     * Looks the drawable up by name at run time and draws it scaled into a 90×180 bitmap; a
     * missing drawable or a decoding failure ends in a catch and returns null.
     */
    fun createMarkerBitmap(name: String?, context: Context):BitmapDescriptor? {
        if(name == null) {
            Log.e("createMarkerBitmap", "Error ${name}")
            return null
        }
        try {
            Log.e("createMarkerBitmap", "${name}")
            val bitmap: Bitmap = Bitmap.createBitmap(90, 180, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val markerResourceId = context.resources.getIdentifier(
                name, "drawable", context.packageName)

            val optionsMarker = BitmapFactory.Options()
            optionsMarker.inMutable = true
            canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                context.resources,
                markerResourceId, optionsMarker
            ), 90, 180, true), 0f, 0f, null)
            return BitmapDescriptorFactory.fromBitmap(bitmap)

        }catch (e: Exception){
            Log.e("createMarkerBitmap", "Error ${name}")
            return null
        }catch (e: Error){
            Log.e("createMarkerBitmap", "Error ${name}")
            return null
        }
    }


    fun getGoogleDirection(from: LatLng?, to: LatLng?) {
        // A null start, for example before the first location fix, skips the request.
        if (from == null || to == null) {
            Log.e("onDirectionFailure", "from:$from, to:$to")
            return
        }
        GoogleDirection.withServerKey("YOUR_GOOGLE_DIRECTIONS_API_KEY")
            .from(from)
            .to(to)
            .language("pl")
            .transportMode("walking")
            .execute(object : DirectionCallback {
                override fun onDirectionSuccess(direction: Direction?) {
                    // Non-OK results are dropped without a log and failures are only logged, so
                    // neither draws a line nor tells the callback.
                    if (direction != null && direction.isOK) {
                        showDirectionPolyline(direction)
                    }
                }
                override fun onDirectionFailure(t: Throwable) {
                    Log.e("onDirectionFailure", "from:$from, to:$to, error:$t")
                }
            })
    }
}
