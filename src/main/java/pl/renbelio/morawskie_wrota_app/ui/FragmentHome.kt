/*
 * Builds the home screen: once the view exists, it asks the activity's data manager for the
 * navigation list and for two content categories, trails and attractions, each answered through a
 * callback. The navigation answer feeds the activity's side menu and a two-column grid. Each
 * category answer is kept in its own list and fills a horizontal row. Two filter buttons pass
 * those kept lists to one shared FilterDialog and redraw the matching row with the chosen items.
 * Tapping a row item opens a detail fragment, and tapping a grid entry passes its type and name to
 * the activity.
 */
package pl.renbelio.morawskie_wrota_app.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.base.BaseFragment
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.models.Navigation
import pl.renbelio.morawskie_wrota_app.retrofit.Api
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.ContentCategoryListCallback
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.NavigationCallback
import pl.renbelio.morawskie_wrota_app.ui.Adapters.HorizontalContentAdapter
import pl.renbelio.morawskie_wrota_app.ui.Adapters.NavigationAdapter
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentContentDetail
import pl.renbelio.morawskie_wrota_app.ui.filter.FilterCallback
import pl.renbelio.morawskie_wrota_app.ui.filter.FilterDialog

class FragmentHome : BaseFragment() {

    override fun getLayout() = R.layout.fragment_home
    /**
     * Overwritten by every initHorizontalAdapter call, so it holds whichever row's adapter was
     * built last, not a fixed row.
     */
    private lateinit var homeAdapter: HorizontalContentAdapter
    private lateinit var adapterMenu: NavigationAdapter
    /**
     * Created once per view and shared by both filter buttons.
     */
    private var filter: FilterDialog? = null
    private var trailsArrayList: ArrayList<ContentCategory> = arrayListOf()
    private var attractionsArrayList: ArrayList<ContentCategory> = arrayListOf()
    private val TAG = this.javaClass.simpleName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The activity must be attached here or this line throws; a null data manager skips all
        // three loads, leaving both rows empty.
        val dm = mainActivity!!.dataManager
        filter = FilterDialog(requireContext(), layoutInflater)

        dm?.loadNavigation(object : NavigationCallback {
            override fun onFinish(array: List<Navigation>) {
                mainActivity?.initMenuAdapter(array)
                // The side menu gets every navigation entry, while the home grid shows only those
                // with menuPosition 1. A load that answers after the user has left fills no view.
                val homeView = this@FragmentHome.view ?: return
                initHomeNavigationAdapter(homeView.findViewById(R.id.fragment_home_navigation_rv), array.filter { it.menuPosition == 1 })
            }
        }, preferences)

        dm?.loadContentCategory(object : ContentCategoryListCallback {
            override fun onFinish(array: List<ContentCategory>) {
                // Replaces what an earlier view loaded. The trails filter button reads this same
                // list, and it stays empty until the first delivery.
                trailsArrayList.clear()
                trailsArrayList.addAll(array)
                val homeView = this@FragmentHome.view ?: return
                initHorizontalAdapter(
                    homeView.findViewById(R.id.fragment_home_trails_rv),
                    trailsArrayList
                )
            }
        },
            Api.TRAILS_ID_CATEGORY, preferences)

        dm?.loadContentCategory(object : ContentCategoryListCallback {
            override fun onFinish(array: List<ContentCategory>) {
                // Replaced like the trails list. The attractions filter button reads this list.
                attractionsArrayList.clear()
                attractionsArrayList.addAll(array)
                val homeView = this@FragmentHome.view ?: return
                initHorizontalAdapter(
                    homeView.findViewById(R.id.fragment_home_attractions_rv),
                    attractionsArrayList
                )
            }
        },
            Api.ATTRACTIONS_ID_CATEGORY, preferences)

        // Listeners are set right away, before the loads answer, so a click never waits for data
        // and shows whatever the list holds at that moment.
        requireView().findViewById<ImageView>(R.id.fragment_home_trails_button).setOnClickListener {
            filter?.show(trailsArrayList, requireContext().getString(R.string.filter_title_trails),
                object : FilterCallback {
                    override fun onSelect(array: List<ContentCategory>) {
                        initHorizontalAdapter(
                            requireView().findViewById(R.id.fragment_home_trails_rv),
                            array.filter { it.showFilter }
                        )
                    }
                }
            )
        }

        requireView().findViewById<ImageView>(R.id.fragment_home_attractions_button).setOnClickListener {
            filter?.show(attractionsArrayList, requireContext().getString(R.string.filter_title_atractions),
                object : FilterCallback {
                    override fun onSelect(array: List<ContentCategory>) {
                        initHorizontalAdapter(
                            requireView().findViewById(R.id.fragment_home_attractions_rv),
                            array.filter { it.showFilter }
                        )
                    }
                }
            )
        }
    }

    override fun onShown(position: Int, content: List<ContentCategory>?, contentCategory: ContentCategory?) {

    }

    /**
     * Builds a fresh adapter and layout manager on each call, replacing the row's previous
     * contents instead of updating them, so the same method serves both the first load and every
     * filter result.
     */
    private fun initHorizontalAdapter(view: RecyclerView, array: List<ContentCategory>) {
        val adapterListener = object : HorizontalContentAdapter.Listener {
            override fun onSelect(item: ContentCategory?) {

                // Opens the detail screen for the tapped item, passing the activity itself and the
                // item through to addFragment.
                mainActivity!!.addFragment(
                    FragmentContentDetail(),
                    mainActivity!!,
                    0,
                    null,
                    item
                )
            }
        }

        // Needs an attached context; a call after the fragment detaches throws here.
        homeAdapter = HorizontalContentAdapter(adapterListener, array, context!!)
        view.apply {
            // Scrolls sideways in normal, not reversed, order.
            layoutManager =  LinearLayoutManager(this@FragmentHome.context!!, LinearLayoutManager.HORIZONTAL, false)
            // Tells the RecyclerView that content changes do not resize it, so it can skip
            // measuring itself again.
            setHasFixedSize(true)
            adapter = homeAdapter
        }
    }

    private fun initHomeNavigationAdapter(view: RecyclerView, array: List<Navigation>) {

        val adapterListener = object : NavigationAdapter.Listener {
            override fun onSelect(navigation: Navigation?) {
                // Expects a non-null navigation with a non-null type; either being null throws
                // here.
                mainActivity!!.onSelectNavigation(navigation?.type!!, navigation.name)
            }
        }

        adapterMenu = NavigationAdapter(adapterListener, array, requireContext(), true)
        view.apply {
            // Two columns, so for example five entries fill three rows with the last row holding
            // one.
            layoutManager = GridLayoutManager(requireContext(), 2)
            setHasFixedSize(true)
            adapter = adapterMenu
        }
    }
}
