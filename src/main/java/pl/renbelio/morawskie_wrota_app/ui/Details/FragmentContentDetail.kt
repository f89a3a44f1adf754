/*
 * Builds the detail screen for one ContentCategory that onShown stores before the view exists. The
 * screen shows its title, banner, planner button, HTML description, map and navigation buttons,
 * event dates and a horizontal list of nearby places. onStart and onViewCreated both read that
 * stored item, and onViewCreated dereferences it with !!, so onShown has to run first. The nearby
 * list merges the saved trail, attraction and nature lists. It measures each place's distance from
 * this item, keeps those under 500, and shows the five closest. Tapping one opens another
 * FragmentContentDetail on top.
 */
package pl.renbelio.morawskie_wrota_app.ui.Details

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.base.BaseFragment
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.retrofit.Api
import pl.renbelio.morawskie_wrota_app.ui.Adapters.HorizontalContentAdapter
import pl.renbelio.morawskie_wrota_app.utils.Events
import pl.renbelio.morawskie_wrota_app.utils.Image
import pl.renbelio.morawskie_wrota_app.utils.measureDistance

class FragmentContentDetail : BaseFragment() {
    override fun getLayout() = R.layout.fragment_content_detail

    /**
     * Stays null until onShown supplies the item. It is reused as the map target and for the
     * neighbour distances.
     */
    private var item: ContentCategory? = null
    /**
     * Stays -1 until onShown runs. It is passed unchanged to the detail fragments opened from the
     * neighbour list.
     */
    private var position: Int = -1
    private lateinit var adapter: HorizontalContentAdapter

    override fun onShown(position: Int, content: List<ContentCategory>?, contentCategory: ContentCategory?) {
        this.item = contentCategory
        this.position = position
    }

    override fun onStart() {
        // The title falls back to an empty string when no item has been set.
        mainActivity!!.topBar.setTitle(item?.name ?: "")
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.detail_content_title).text = item?.name ?: ""

        val image = Image(requireContext())

        image.loadGlideImage(requireView().findViewById(R.id.detail_content_image), item?.banner)

        planner.init(item!!,
                requireView().findViewById(R.id.detail_content_planner_button),
                requireView().findViewById(R.id.detail_content_planner_title)
        )

        pl.renbelio.morawskie_wrota_app.utils.WebView(requireView().findViewById(R.id.detail_content_web_view),
                requireContext(), item!!.desc ?: ""
        )

        // A location counts as present unless a coordinate is missing or exactly 0.0. Otherwise the
        // map and navigation rows are hidden.
        if ((item?.latitude ?: 0.0) != 0.0 && (item?.longitude ?: 0.0) != 0.0) {

            requireView().findViewById<ImageButton>(R.id.detail_content_navigation_button).setOnClickListener {
                // The coordinates are passed as one "lat, lng" string, for example "49.75, 18.63".
                Events(requireContext()).openGoogleNav("${item?.latitude}, ${item?.longitude}")
            }

            requireView().findViewById<ImageButton>(R.id.detail_content_map_button).setOnClickListener {
                // The map fragment is always opened with position 0, whatever position this screen
                // received.
                mainActivity!!.addFragment(FragmentMapDetail(), mainActivity!!, 0, item = item!!)
            }

        } else {

            requireView().findViewById<LinearLayout>(R.id.detail_content_map_wrap).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.detail_content_navigation_wrap).visibility = View.GONE

        }

        // The event row is shown whenever the start date is not the empty string. It displays
        // "start - end" and the address.
        if (item?.eventStartDate != "") {

            requireView().findViewById<LinearLayout>(R.id.detail_event_wrap).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.detail_event_date).text = "${item?.eventStartDate} - ${item?.eventEndDate}"
            requireView().findViewById<TextView>(R.id.detail_event_address).text = item?.address
        }

        // The nearby-places section is built only when neighborsList equals 3.
        if (item?.neighborsList == 3) {

            requireView().findViewById<LinearLayout>(R.id.detail_event_neighbors_wrap).visibility = View.VISIBLE

            val neighbors = arrayListOf<ContentCategory>()
            // Each category list is loaded from preferences by its id as a string. A place that
            // appears in several lists is added once for each list.
            neighbors.addAll(preferences.loadContentCategoryArray(Api.TRAILS_ID_CATEGORY.toString()))
            neighbors.addAll(preferences.loadContentCategoryArray(Api.ATTRACTIONS_ID_CATEGORY.toString()))
            neighbors.addAll(preferences.loadContentCategoryArray(Api.NATURE_ID_CATEGORY.toString()))

            for (neighbor in neighbors) {
                // A distance is assigned only when both places have coordinates and their ids
                // differ. Any other entry keeps whatever neighborsDistance it already had.
                if (neighbor.latitude != null && neighbor.longitude != null && item?.latitude != null && item?.longitude != null) {
                    if (item?.id != neighbor.id)
                        neighbor.neighborsDistance = measureDistance(item?.latitude!!, item?.longitude!!, neighbor.latitude!!, neighbor.longitude!!)
                }
            }

            // Places without a measured distance (including this one) are dropped
            neighbors.removeIf { it.neighborsDistance == 0.0 }

            if (neighbors.size > 1) {
                // Sorting in ascending order means take(5) below picks the nearest places.
                neighbors.sortBy { it.neighborsDistance }
            }

            // Example: distances 120.0, 480.0 and 510.0 leave 120.0 and 480.0, both under the
            // 500.0 limit in measureDistance's units.
            val neighbors500 = neighbors.filter { it.neighborsDistance < 500.0 }
            initNeighborsAdapter(neighbors500.take(5))

            // The adapter is still attached with an empty list, and the whole section is hidden
            // instead.
            if (neighbors500.isEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.detail_event_neighbors_wrap).visibility = View.GONE
            }
        }
    }

    private fun initNeighborsAdapter(array: List<ContentCategory>) {
        // Each selection opens a new detail screen for the tapped item with this screen's
        // position.
        val listener = object : HorizontalContentAdapter.Listener {
            override fun onSelect(item: ContentCategory?) {
                mainActivity!!.addFragment(FragmentContentDetail(), mainActivity!!, position, item = item)
            }
        }

        adapter = HorizontalContentAdapter(listener, array, requireContext())

        requireView().findViewById<RecyclerView>(R.id.detail_event_neighbors_rv).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            // The qualified this selects the fragment's adapter field rather than the
            // RecyclerView's own adapter property.
            adapter = this@FragmentContentDetail.adapter
        }
    }
}
