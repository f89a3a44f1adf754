/*
 * Shows a single ContentCategory on a Google Maps MapView. onShown stores the item, and
 * onViewCreated creates the MapView and a Map manager. A callback on the manager puts one marker
 * for the item once the map reports it is ready. Separately, the camera is centred on the item's
 * coordinates, so the item and both coordinates must be non-null. Each fragment lifecycle step is
 * forwarded to the MapView, as MapView requires.
 */
package pl.renbelio.morawskie_wrota_app.ui.Details

import android.os.Bundle
import android.util.Log
import android.view.View

import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.base.BaseFragment
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.ui.Map.Map
import pl.renbelio.morawskie_wrota_app.ui.Map.MapCallback

class FragmentMapDetail : BaseFragment() {
    override fun getLayout() = R.layout.fragment_map_detail
    private var item: ContentCategory? = null
    private var position: Int = -1
    /**
     * The log tag comes from the runtime class's simple name.
     */
    private val TAG = this.javaClass.simpleName

    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onStart, so
     * mapView.onStart finds it set.
     */
    private lateinit var mapView: MapView
    private lateinit var mapManager: Map

    override fun onShown(position: Int, content: List<ContentCategory>?, contentCategory: ContentCategory?) {
        this.item = contentCategory
        this.position = position
    }

    override fun onStart() {
        mainActivity!!.topBar.setTitle(item?.name ?: "")
        super.onStart()
        mapView.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mapView = view.findViewById(R.id.fragment_map_detail_map_view)
        // The saved state goes to MapView.onCreate before any other MapView call.
        mapView.onCreate(savedInstanceState)

        mapManager = Map(requireContext(), mapView)
        mapManager.addCallback(object: MapCallback {
            // Once the map is ready, its only marker is this item.
            override fun inited() {
                val array = arrayListOf<ContentCategory>(item!!)
                mapManager.putMarkers(array)
            }

            // Selection and directions events are ignored on this screen.
            override fun select(item: ContentCategory?) {}
            override fun unSelect() {}
            override fun showDirections(totalDistance: String, totalDuration: String) {}
        })
        mapManager.initMap()
        mapManager.setMapType(requireView().findViewById(R.id.fragment_map_detail_map_type))
        // The camera is set straight after initMap without waiting for inited. The second argument
        // is passed as null.
        mapManager.setCameraPosition(LatLng(item!!.latitude!!, item!!.longitude!!), null)
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume")
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        Log.e(TAG, "onPause")
        mapView.onPause()
    }
    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.e(TAG, "onDestroyView")
        // The MapView is destroyed together with the view hierarchy that contains it.
        mapView.onDestroy()
    }
    override fun onLowMemory() {
        super.onLowMemory()
        Log.e(TAG, "onLowMemory")
        mapView.onLowMemory()
    }
}
