/*
 * Shows every item stored in the planner as one list and lets each row open its detail or its map,
 * start navigation, or ask for the list to be rebuilt.
 */
package pl.renbelio.morawskie_wrota_app.ui.planner

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.base.BaseFragment
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.retrofit.Api
import pl.renbelio.morawskie_wrota_app.ui.Adapters.PlannerAdapter
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentContentDetail
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentMapDetail
import pl.renbelio.morawskie_wrota_app.utils.Events

/**
 * Lists what the planner holds, category by category, for the categories whose rows carry a
 * planner button.
 */
class FragmentPlanner : BaseFragment() {

    override fun getLayout() = R.layout.fragment_list_view
    private lateinit var adapter: PlannerAdapter

    /**
     * Ignores what addFragment passes in; the list comes only from the planner.
     */
    override fun onShown(position: Int, content: List<ContentCategory>?, contentCategory: ContentCategory?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadPlanner()
    }

    /**
     * Builds a fresh adapter each time, so a rebuild shows the planner as it is stored at that
     * moment.
     */
    private fun reloadPlanner() {
        val items = arrayListOf<ContentCategory>()
        // Fixed order: trails, then attractions, nature and events, each read by its id as text.
        // Items of other categories are not listed.
        for (category in listOf(Api.TRAILS_ID_CATEGORY, Api.ATTRACTIONS_ID_CATEGORY, Api.NATURE_ID_CATEGORY, Api.EVENTS_ID_CATEGORY)) {
            items.addAll(planner.getListByCategory(category.toString()))
        }
        adapter = PlannerAdapter(object : PlannerAdapter.Listener {
            override fun onSelect(item: ContentCategory?) {
                mainActivity!!.addFragment(FragmentContentDetail(), mainActivity!!, 0, null, item)
            }

            override fun onSelectMap(item: ContentCategory?) {
                // The map detail is handed a non-null item; a null one throws here.
                mainActivity!!.addFragment(FragmentMapDetail(), mainActivity!!, 0, null, item!!)
            }

            override fun onSelectNavigation(item: ContentCategory?) {
                // Navigation gets "latitude, longitude" as text, for example "52.865, 21.108".
                Events(requireContext()).openGoogleNav("${item?.latitude}, ${item?.longitude}")
            }

            // Lets the adapter ask for a full rebuild through the fragment's own reloadPlanner.
            override fun reloadPlanner() {
                this@FragmentPlanner.reloadPlanner()
            }
        }, items, requireContext(), planner)
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).adapter = adapter
    }
}
