/*
 * Shows stored content categories as markers on a Google map, with a popup for the tapped marker
 * and three buttons that filter trails, attractions or nature items. onViewCreated fills the item
 * lists, builds the Map manager and registers a callback through which the manager drives the
 * popup. The first drawing waits for the manager's inited signal. Every redraw clears the map and
 * puts back all three lists, swapping in only the filtered one. The lifecycle overrides pass each
 * fragment event on to the MapView, which gets onCreate in onViewCreated before any of them.
 */
package pl.renbelio.morawskie_wrota_app.ui.Map

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.maps.MapView

import org.jsoup.Jsoup

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.base.BaseFragment
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.retrofit.Api
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.ContentCategoryListCallback
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentContentDetail
import pl.renbelio.morawskie_wrota_app.ui.filter.FilterCallback
import pl.renbelio.morawskie_wrota_app.ui.filter.FilterDialog
import pl.renbelio.morawskie_wrota_app.utils.Events
import pl.renbelio.morawskie_wrota_app.utils.Image

class FragmentMap : BaseFragment() {
    companion object {
        /**
         * Shared by every instance of this fragment; the empty string means no title has been
         * captured yet.
         */
        private var title: String = ""
    }

    private val layout = R.layout.fragment_map
    private val TAG = javaClass.simpleName

    override fun getLayout(): Int = layout

    override fun onStart() {
        // The first onStart saves the top bar's current title, and each later onStart puts that
        // saved title back.
        if (title == "") {
            title = mainActivity!!.topBar.getTitle()
        } else {
            mainActivity!!.topBar.setTitle(title)
        }

        super.onStart()
        // mapView is lateinit and is assigned in onViewCreated, which runs before onStart.
        mapView.onStart()
    }

    override fun onShown(position: Int, content: List<ContentCategory>?, contentCategory: ContentCategory?) {}

    private lateinit var mapView: MapView
    private lateinit var mapManager: Map
    private lateinit var filter: FilterDialog

    /**
     * These lists keep the full, unfiltered items, so reopening a filter always lists every entry.
     */
    private var trailsItems = arrayListOf<ContentCategory>()
    private var attractionsItems = arrayListOf<ContentCategory>()
    private var natureItems = arrayListOf<ContentCategory>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Trail and attraction lists are read from preferences here, before the map view or
        // manager exists.
        loadItems()

        mapView = view.findViewById(R.id.fragment_map_map_view)
        mapView.onCreate(savedInstanceState)

        // The callback is registered before initMap so that inited and the selection events can
        // reach it.
        mapManager = Map(requireContext(), mapView)
        mapManager.addCallback(object : MapCallback {
            override fun inited() {
                // Passing three nulls draws all the stored lists unfiltered.
                updateMarkers(null, null, null)
            }

            override fun select(item: ContentCategory?) {
                this@FragmentMap.view!!.findViewById<LinearLayout>(R.id.fragment_map_popup).visibility = View.VISIBLE

                Image(context!!).loadGlideImage(this@FragmentMap.view!!.findViewById(R.id.fragment_map_popup_image), item?.banner)
                this@FragmentMap.view!!.findViewById<TextView>(R.id.fragment_map_popup_name).text = item?.name
                // HTML is stripped with Jsoup, then at most 100 characters are kept and "..." is
                // always appended, so a 40-character text still ends in "...".
                this@FragmentMap.view!!.findViewById<TextView>(R.id.fragment_map_popup_desc).text =
                    Jsoup.parse(item?.desc ?: "").text().take(100) + "..."

                //hide direction
                this@FragmentMap.view!!.findViewById<LinearLayout>(R.id.fragment_map_popup_nav_wrap).visibility = View.GONE

                val button = this@FragmentMap.view!!.findViewById<ImageButton>(R.id.fragment_map_popup_nav)
                // The listener is replaced on each select, so it always uses the latest item's
                // coordinates as a "lat, lng" string.
                button.setOnClickListener {
                    Events(context!!).openGoogleNav("${item!!.latitude!!}, ${item!!.longitude!!}")
                }

                val popup = this@FragmentMap.view!!.findViewById<LinearLayout>(R.id.fragment_map_popup)
                // Tapping the popup opens the detail fragment for the item, using its category id.
                popup.setOnClickListener {
                    mainActivity!!.addFragment(
                        FragmentContentDetail(),
                        mainActivity!!,
                        item!!.idCategory!!,
                        null,
                        item
                    )
                }
            }

            // Hides the popup and clears both texts, but the image stays as it was.
            override fun unSelect() {
                this@FragmentMap.view!!.findViewById<LinearLayout>(R.id.fragment_map_popup).visibility = View.GONE

                this@FragmentMap.view!!.findViewById<TextView>(R.id.fragment_map_popup_name).text = ""
                this@FragmentMap.view!!.findViewById<TextView>(R.id.fragment_map_popup_desc).text = ""
            }

            // Makes the navigation row visible and shows only the distance text.
            override fun showDirections(totalDistance: String, totalDuration: String) {
                this@FragmentMap.view!!.findViewById<LinearLayout>(R.id.fragment_map_popup_nav_wrap).visibility = View.VISIBLE

                this@FragmentMap.view!!.findViewById<TextView>(R.id.fragment_map_popup_distance).text = totalDistance
            }
        })
        mapManager.initMap()
        mapManager.setMapType(view.findViewById(R.id.fragment_map_map_type))

        filter = FilterDialog(requireContext(), layoutInflater)
        // Each filter button first unselects the marker so the popup closes. The result then fills
        // only its own slot, and the other two slots fall back to the full lists.
        view.findViewById<ImageButton>(R.id.fragment_map_trails).setOnClickListener {
            mapManager.unSelectMarker()
            filter.show(trailsItems,
                requireContext().getString(R.string.filter_title_trails),
                object : FilterCallback {
                    override fun onSelect(array: List<ContentCategory>) {
                        // Only items with showFilter set are kept, so choosing 2 of 5 trails shows
                        // those 2 plus every attraction and nature item.
                        updateMarkers(array.filter { it.showFilter }, null, null)
                    }
                })
        }

        view.findViewById<ImageButton>(R.id.fragment_map_atractions).setOnClickListener {
            mapManager.unSelectMarker()
            filter.show(attractionsItems,
                requireContext().getString(R.string.filter_title_atractions),
                object : FilterCallback {
                    override fun onSelect(array: List<ContentCategory>) {
                        updateMarkers(null, array.filter { it.showFilter }, null)
                    }
                })
        }

        view.findViewById<ImageButton>(R.id.fragment_map_nature).setOnClickListener {
            mapManager.unSelectMarker()
            filter.show(natureItems,
                requireContext().getString(R.string.filter_title_natura),
                object : FilterCallback {
                    override fun onSelect(array: List<ContentCategory>) {
                        updateMarkers(null, null, array.filter { it.showFilter })
                    }

                })
        }
    }

    private fun loadItems() {
        trailsItems =
            preferences.loadContentCategoryArray(Api.TRAILS_ID_CATEGORY.toString())
        attractionsItems =
            preferences.loadContentCategoryArray(Api.ATTRACTIONS_ID_CATEGORY.toString())
        // Nature items arrive through a callback, which replaces them and redraws the markers, so
        // they show up even when the map was ready first. Nothing is added when dataManager is
        // null.
        mainActivity!!.dataManager?.loadContentCategory(object : ContentCategoryListCallback {
            override fun onFinish(array: List<ContentCategory>) {
                // clear and addAll refill the same list object instead of swapping it for the
                // callback's list.
                natureItems.clear()
                natureItems.addAll(array)
                // The redraw only happens while the fragment still has a view.
                if (view != null) updateMarkers(null, null, null)
            }
        }, Api.NATURE_ID_CATEGORY, preferences)
    }

    /**
     * A null argument means "use the stored full list" for that category.
     */
    internal fun updateMarkers(
        array1: List<ContentCategory>?,
        array2: List<ContentCategory>?,
        array3: List<ContentCategory>?
    ) {
        // Clearing first stops markers from piling up across repeated filter choices.
        mapManager.clearMap()

        mapManager.putMarkers(array1 ?: trailsItems)
        mapManager.putMarkers(array2 ?: attractionsItems)
        mapManager.putMarkers(array3 ?: natureItems)
    }

    /**
     * google api lifecycle edit with fragmennt lifecycle
     */

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume")
        // MapView needs the fragment's resume and pause events forwarded to keep its map state in
        // step with the screen.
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
        // The map is destroyed with the view, because onViewCreated builds a new MapView each time
        // the view is recreated.
        mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.e(TAG, "onLowMemory")
        // Forwarded so that the MapView can react to low memory as well.
        mapView.onLowMemory()
    }
}
