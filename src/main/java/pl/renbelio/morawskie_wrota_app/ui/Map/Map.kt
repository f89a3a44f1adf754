/*
 * Wraps a Google Maps view. It asks for the fine location permission, sets up the map once it is
 * ready and reports readiness through a MapCallback. Categories with coordinates become markers
 * whose snippet holds a drawable name. Selecting a marker swaps its icon to the "_select" variant,
 * tells the callback which category was tapped and requests a walking route from the last known
 * location. The route arrives later and is drawn as a polyline, which is removed along with the
 * selection on a map tap or a new selection.
 */
package pl.renbelio.morawskie_wrota_app.ui.Map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import com.akexorcist.googledirection.model.Direction
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import pl.renbelio.morawskie_wrota_app.models.ContentCategory

class Map(private val context: Context, private val mapView: MapView) : MapInterface {

    companion object {
        /**
         * Fallback camera target, used on startup and whenever setCameraPosition gets a null
         * coordinate.
         */
        private val CENTER = LatLng(52.864139, 21.107286)
    }

    /**
     * Set only inside the getMapAsync callback once a location permission is held; while it is
     * null, every mMap?. call in this class is skipped.
     */
    private var mMap: GoogleMap? = null

    /**
     * The marker that currently shows its selected icon; unSelectMarker uses it to restore the
     * plain icon.
     */
    private var selectedMarker: Marker? = null

    private var callback: MapCallback? = null

    private var directionPolyline: Polyline? = null

    /**
     * Updated by the location listener set in initMap and null until the first fix; while null,
     * selecting a marker requests no route.
     */
    var myLocation: LatLng? = null

    /**
     * Pairs each placed category with its marker so selectMarker can find the tapped category; the
     * marker is null if the map was not ready when it was added.
     */
    private val markers = ArrayList<Pair<ContentCategory, Marker?>>()

    init {
        // initMap runs on both grant and denial, because initMap checks the permissions again
        // itself.
        Dexter.withContext(context).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(
            object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    Log.e("Permission", "Granted")
                    initMap()
                }
                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    Log.e("Permission", "Denied")
                    initMap()
                }
                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    Log.e("Permission", "RationaleShouldBeShown")
                    token?.continuePermissionRequest()
                }
            }).check()
    }

    override fun initMap() {
        try {
            mapView.getMapAsync {
                // Either fine or coarse location is enough; with neither, mMap stays null and
                // inited() is never sent.
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return@getMapAsync
                }
                it.isMyLocationEnabled = true
                it.mapType = GoogleMap.MAP_TYPE_HYBRID
                it.uiSettings.isMapToolbarEnabled = true
                it.uiSettings.isZoomControlsEnabled = true
                it.uiSettings.isScrollGesturesEnabled = true
                it.uiSettings.isZoomGesturesEnabled = true
                it.uiSettings.isRotateGesturesEnabled = true
                it.uiSettings.isTiltGesturesEnabled = true
                it.uiSettings.isCompassEnabled = true
                it.uiSettings.isScrollGesturesEnabledDuringRotateOrZoom = true
                it.setOnMyLocationChangeListener { location: Location ->
                    myLocation = LatLng(location.latitude, location.longitude)
                }
                // Assigned before setCameraPosition, which goes through mMap and would otherwise
                // do nothing.
                mMap = it
                setCameraPosition( CENTER, 11.0f)
                it.setInfoWindowAdapter(GoogleMapInfoWindowAdapter())
                it.setOnMapClickListener {
                    unSelectMarker()
                }
                // Sent only after all setup, so inited() reports a fully configured map.
                this@Map.callback?.inited()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun selectMarker(marker: Marker) {
        // The selected icon is the drawable named by the snippet plus "_select", so snippet
        // "church" loads "church_select".
        marker.setIcon(createMarkerBitmap("${marker.snippet}_select", context))
        // Looks up the category stored with this marker, giving null if it is not in markers, for
        // example after clearMap.
        callback?.select(markers.find { it.second == marker }?.first)
        selectedMarker = marker
        // The route request is asynchronous; on success it draws the line through
        // showDirectionPolyline.
        getGoogleDirection(myLocation, marker.position)
    }

    override fun unSelectMarker() {
        selectedMarker?.apply {
            setIcon(createMarkerBitmap(snippet!!, context))
            selectedMarker = null
        }
        directionPolyline?.apply {
            remove()
            directionPolyline = null
        }
        callback?.unSelect()
    }

    override fun showDirectionPolyline(direction: Direction?) {
        // Uses only the first route; with a null direction, every value below is null and the
        // callback receives the text "null".
        val route = direction?.routeList?.get(0)
        val arrayList: ArrayList<LatLng> = arrayListOf()
        callback?.showDirections(route?.totalDistance.toString(), route?.totalDuration.toString())
        // Joins the points of every step, leg by leg and in order, into one path.
        route?.legList?.forEach {
            it.stepList.forEach { step ->
                arrayList.addAll(step.polyline.pointList)
            }
        }
        // An empty path makes addPolyline return null, so no line is kept.
        directionPolyline = addPolyline(arrayList, false, 0, 0, "#FF1069CC", 4.0f, 4.0f, false)
    }

    override fun addPolyline(arrayList: ArrayList<LatLng>, isPattern: Boolean, dashLength: Int, gapLength: Int, color: String?, width: Float, zIndex:Float, revers: Boolean):  Polyline? {
        // revers only changes which item comes first: dash 10 and gap 5 give Gap(5), Dash(10) when
        // true, and Dash(10), Gap(5) otherwise.
        val pattern: List<PatternItem> = if (revers) {
            listOf(Gap(gapLength.toFloat()), Dash(dashLength.toFloat()))
        } else {
            listOf(Dash(dashLength.toFloat()), Gap(gapLength.toFloat()))
        }
        if (arrayList.size < 1) {
            Log.e("addPolyline", "array size smaller than 1")
            return null
        }
        // The pattern applies only when isPattern is true, and a null color falls back to a
        // default; parseColor throws on a malformed color string.
        return mMap?.addPolyline(PolylineOptions().addAll(arrayList).width(width)
            .pattern(if (!isPattern) null else pattern)
            .color(Color.parseColor(color ?: "#4E75D7"))
            .clickable(false).zIndex(zIndex))

    }

    override fun setCameraPosition(coordinate: LatLng?, zoom: Float?) {
        // A null coordinate falls back to CENTER and a null zoom to 12; a bearing of 360 points
        // north, the same as 0.
        mMap?.animateCamera(
            CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(coordinate ?: CENTER).zoom(zoom ?: 12.0f).bearing(360f).build()))
    }

    override fun setMapType(view: View) {
        // Toggles between hybrid and terrain map types
        view.setOnClickListener {
            Log.e("view", "setOnClickListener")
            // Any other map type is left as it is, so only hybrid and terrain alternate.
            when (mMap?.mapType) {
                GoogleMap.MAP_TYPE_HYBRID -> {
                    mMap?.mapType = GoogleMap.MAP_TYPE_TERRAIN
                }
                GoogleMap.MAP_TYPE_TERRAIN -> {
                    mMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
                }
            }

        }
    }

    override fun putMarkers(array: List<ContentCategory>) {
        // Only items with both coordinates pass, which keeps the !! in addMarker from throwing.
        // Markers are appended, so a second call without clearMap adds them again.
        array.filter {
            it.latitude != null &&
                    it.longitude != null
        }.forEach {
            markers.add(Pair(it, addMarker(it)))
        }
    }

    override fun putPolyline(array: ArrayList<ContentCategory>) {
    }

    override fun addCallback(callback: MapCallback) {
        this.callback = callback
    }

    override fun clearMap() {
        mMap?.clear()
        markers.clear()
    }

    override fun addMarker(item: ContentCategory): Marker? {
        // Returns null when the map is not ready. The snippet stores the drawable name that both
        // select methods reuse to rebuild icons, and the anchor places the image's bottom centre
        // on the coordinate.
        return mMap?.addMarker(MarkerOptions()
            .position(LatLng(item.latitude!!, item.longitude!!))
            .title(item.name)
            .snippet(item.marker)
            .icon(createMarkerBitmap(item.marker, context))
            .anchor(0.5f,1.0f))
    }

    // Selects the tapped marker instead of showing an info window
    inner class GoogleMapInfoWindowAdapter : GoogleMap.InfoWindowAdapter{
        /**
         * Runs when the map would show a marker's info window. It clears any earlier selection and
         * route, selects this marker, and returns an empty View so no window is visible.
         */
        override fun getInfoWindow(marker: Marker): View {
            unSelectMarker()
            selectMarker(marker)
            return View(context)
        }
        /**
         * Consulted only when getInfoWindow returns null, which it never does here.
         */
        override fun getInfoContents(marker: Marker): View? {
            return null
        }
    }
}
