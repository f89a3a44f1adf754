/*
 * Loads one content category through the data manager and shows it in a vertical RecyclerView,
 * choosing one of three adapters by the stored category position. The position must be set through
 * onShown before onViewCreated runs; otherwise the load and the adapter choice use -1. The load
 * callback fills items and builds the adapter, whose taps open detail fragments through
 * mainActivity. The content adapter can also open a filter dialog, and its result rebuilds the
 * list. A companion-level title is shared by every instance and keeps the top bar text across
 * starts.
 */
package pl.renbelio.morawskie_wrota_app.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.base.BaseFragment
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.retrofit.Api
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.ContentCategoryListCallback
import pl.renbelio.morawskie_wrota_app.ui.Adapters.ContentAdapter
import pl.renbelio.morawskie_wrota_app.ui.Adapters.FilmsAdapter
import pl.renbelio.morawskie_wrota_app.ui.Adapters.GamesAdapter
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentContentDetail
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentMapDetail
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentWebViewDetails
import pl.renbelio.morawskie_wrota_app.ui.filter.FilterCallback
import pl.renbelio.morawskie_wrota_app.ui.filter.FilterDialog
import pl.renbelio.morawskie_wrota_app.utils.Events

class FragmentListView : BaseFragment() {
    /**
     * Stays -1 until onShown sets it; it is both the category id passed to the loader and the key
     * that picks the adapter.
     */
    private var position: Int = -1
    /**
     * Holds the last loaded or filtered list; the game and film adapters receive this list, and
     * the filter dialog reads it.
     */
    var items = arrayListOf<ContentCategory>()

    private lateinit var contentAdapter: ContentAdapter
    private lateinit var gamesAdapter: GamesAdapter
    private lateinit var filmsAdapter: FilmsAdapter
    /**
     * Created in onViewCreated; while it is null, the filter action does nothing.
     */
    private var filter: FilterDialog? = null
    private val layout: Int = R.layout.fragment_list_view

    override fun getLayout(): Int {
        return layout
    }

    /**
     * Only position is kept; content and contentCategory are ignored. Clearing the shared title
     * makes the next onStart capture the current top bar title rather than restore an older one.
     */
    override fun onShown(position: Int, content: List<ContentCategory>?, contentCategory: ContentCategory?) {
        this.position = position
        title = ""
    }

    companion object {
        /**
         * Lives in the companion object, so every instance of this fragment reads and writes the
         * same value.
         */
        private var title = ""
    }

    override fun onStart() {
        super.onStart()
        // On the first start after onShown the title is empty, so the top bar's text is captured.
        // Later starts, such as returning after a detail screen changed the bar, write that
        // captured text back.
        when {
            title == "" -> {
                title = mainActivity!!.topBar.getTitle()
            }
            else -> {
                mainActivity!!.topBar.setTitle(title)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filter = FilterDialog(requireContext(), layoutInflater)
        // The adapters are built only inside onFinish, so the RecyclerView stays empty until the
        // load reports back.
        mainActivity!!.dataManager!!.loadContentCategory( object : ContentCategoryListCallback {
            override fun onFinish(array: List<ContentCategory>) {
                // Clearing and refilling keeps the same list object, the one later handed to the
                // game and film adapters.
                items.clear()
                items.addAll(array)
                Log.e("toString", "${array.size}")
                // GAME_ID_CATEGORY gives the games adapter and FILMS_ID_CATEGORY the films
                // adapter. Every other position, including -1, gives the content adapter.
                when (position) {
                    Api.GAME_ID_CATEGORY -> {
                        initGameAdapter()
                    }
                    Api.FILMS_ID_CATEGORY -> {
                        initFilmsAdapter()
                    }
                    else -> {
                        initContentAdapter(items)
                    }
                }
            }
            }, position, preferences)
    }

    private fun initGameAdapter() {
        gamesAdapter = GamesAdapter(object : GamesAdapter.Listener {
            override fun onSelect(item: ContentCategory?) {
                // Passes 0 as the position argument, while the films list passes 1 to the same web
                // view detail screen.
                mainActivity!!.addFragment(FragmentWebViewDetails(), mainActivity!!, 0, null, item)
            }
        }, items, requireContext())
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).adapter = gamesAdapter
    }

    private fun initFilmsAdapter() {
        filmsAdapter = FilmsAdapter(object : FilmsAdapter.Listener {
            override fun onSelect(item: ContentCategory?) {
                mainActivity!!.addFragment(FragmentWebViewDetails(), mainActivity!!, 1, null, item)
            }
        }, items, requireContext())
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).adapter = filmsAdapter
    }

    /**
     * Also called from the filter callback; each call builds a new adapter that replaces the
     * previous one on the same RecyclerView.
     */
    fun initContentAdapter(array: List<ContentCategory>) {
        contentAdapter = ContentAdapter(object : ContentAdapter.Listener {
            override fun onSelect(item: ContentCategory?) {
                // Forwards this list's category position to the detail screen, unlike the other
                // handlers, which pass 0.
                mainActivity!!.addFragment(FragmentContentDetail(), mainActivity!!, position, null, item)
            }

            override fun onSelectMap(item: ContentCategory?) {
                mainActivity!!.addFragment(FragmentMapDetail(), mainActivity!!, 0, null, item!!)
            }

            override fun onSelectNavigation(item: ContentCategory?) {
               // Sends coordinates as "latitude, longitude"; a null item yields the text "null,
               // null".
               Events(requireContext()).openGoogleNav("${item?.latitude}, ${item?.longitude}")
            }

            override fun onSelectGallery() {
                mainActivity!!.addFragment(FragmentGallery(), mainActivity!!, 0, null, null)
            }

            override fun onSelectFilter() {
                if (filter != null) {
                    // The dialog title depends on the category: attractions, nature and trails get
                    // their own strings, and any other position gets an empty title.
                    filter!!.show(items,  when (position) {
                        Api.ATTRACTIONS_ID_CATEGORY -> {
                            context!!.getString(R.string.filter_title_atractions)
                        }
                        Api.NATURE_ID_CATEGORY -> {
                            context!!.getString(R.string.filter_title_natura)
                        }
                        Api.TRAILS_ID_CATEGORY -> {
                            context!!.getString(R.string.filter_title_trails)
                        }
                        else -> {
                            ""
                        }
                    }, object : FilterCallback {override fun onSelect(array: List<ContentCategory>) {
                            // items is replaced with every entry the dialog returns, but the
                            // adapter is shown only entries with showFilter set. The next filter
                            // therefore starts from the full returned set, not just the visible
                            // rows.
                            items = arrayListOf()
                            items.addAll(array)
                            initContentAdapter(array.filter { it.showFilter })
                        }
                    })
                }
            }


        }, array, requireContext(), position == Api.NATURE_ID_CATEGORY, planner)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).adapter = contentAdapter
    }
}
