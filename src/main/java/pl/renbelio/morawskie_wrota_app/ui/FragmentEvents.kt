/*
 * Shows a list of events next to a calendar that marks the start day of each event. When the view
 * is created, it asks the data manager for the content category whose id came through onShown. It
 * then fills items and builds the list and the calendar, and tapping a day filters items to that
 * day. The calendar markers, the day filter and the sort toggle all read the same items list.
 * Every refresh builds a new EventsAdapter through initAdapter. The top bar title is kept in a
 * companion field shared by all instances and is restored on each start.
 */
package pl.renbelio.morawskie_wrota_app.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnDayClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.base.BaseFragment
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.ContentCategoryListCallback
import pl.renbelio.morawskie_wrota_app.ui.Adapters.EventsAdapter
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentContentDetail

class FragmentEvents : BaseFragment() {
    private val TAG = javaClass.simpleName

    override fun getLayout() = layout

    private val layout = R.layout.fragment_events
    private lateinit var adapter: EventsAdapter
    private var items = ArrayList<ContentCategory>()
    /**
     * This is the content id passed to loadContentCategory. It stays at -1 if onShown has not run
     * before the view is created.
     */
    private var position = -1
    /**
     * Stores the content id and clears the shared title, so the next onStart records the current
     * top bar title instead of restoring an older one.
     */
    override fun onShown(position: Int, array: List<ContentCategory>?, category: ContentCategory?) {
        this.position = position
        title = ""
    }

    override fun onStart() {
        super.onStart()
        // An empty title marks the first start after onShown, so the current top bar title is
        // recorded. Later starts, such as returning from a detail screen, put the recorded title
        // back.
        if (title == "") {
            title = mainActivity!!.topBar.getTitle()
        } else {
            mainActivity!!.topBar.setTitle(title)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The calendar is built only after the items arrive, because both its markers and the
        // first day filter read items.
        mainActivity!!.dataManager!!.loadContentCategory(object : ContentCategoryListCallback {
            override fun onFinish(array: List<ContentCategory>) {
                items.clear()
                items.addAll(array)
                initAdapter(items)
                initCalendar()
            }

        }, position, preferences)
    }


    private fun initCalendar() {
        requireView().findViewById<CalendarView>(R.id.fragment_tab_4_calendar_view)
            .setOnDayClickListener(object : OnDayClickListener { override fun onDayClick(eventDay: EventDay) {
                // A tapped day is formatted as yyyy-MM-dd, the same shape as the first ten
                // characters of eventStartDate, so getEventByDate can match the two strings.
                val calendar = eventDay.calendar
                val date =
                    SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                getEventByDate(date)
            }})
        val events: MutableList<EventDay> = java.util.ArrayList()
        // Each item adds one marker on its start day. An item whose eventStartDate is null throws
        // at the !!.
        for (o in items) {
            val calendar = Calendar.getInstance()
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val date: Date = format.parse(o.eventStartDate!!.take(10))
            calendar.setTime(date)
            events.add(EventDay(calendar, R.drawable.single_event))
        }
        requireView().findViewById<CalendarView>(R.id.fragment_tab_4_calendar_view).setEvents(events)
        // Starts the view on the current day's events.
        getEventByDate(getCurrentDateTime())

    }

    /**
     * Keeps the items whose eventStartDate, cut to its first ten characters, contains the given
     * date, ignoring case. A null start date becomes the text "null" and never matches. A
     * non-empty result is shown in ascending start order, and the empty-state text and image are
     * hidden. An empty result leaves the previous list in place and shows that text and image.
     */
    private fun getEventByDate(date: String) {
        val list = items.filter {
            it.eventStartDate?.take(10).toString().contains(date, true)
        }
        requireView().findViewById<TextView>(R.id.fragment_tab_4_sort_lable).text = date
        if (list.isNotEmpty()) {
            initAdapter(list.sortedBy { it.eventStartDate })
            requireView().findViewById<TextView>(R.id.fragment_tab_4_sort_empty).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.fragment_tab_4_sort_image).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.fragment_tab_4_sort_empty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.fragment_tab_4_sort_image).visibility = View.VISIBLE
            // The view tag holds the current sort direction; each click flips it
            requireView().findViewById<LinearLayout>(R.id.fragment_tab_4_list_sort).setOnClickListener {
                // These clicks sort all items, not only the chosen day's events. A tag of "od"
                // switches the list to descending order, and any other tag, including none,
                // switches it to ascending order.
                if (it.tag == "od") {
                    initAdapter(items.sortedByDescending { it.eventStartDate })
                    requireView().findViewById<ImageView>(R.id.fragment_tab_4_sort_image)
                        .setImageDrawable(requireContext().getDrawable(R.drawable.ic_sort_do))
                    it.tag = "do"
                } else {
                    initAdapter(items.sortedBy { it.eventStartDate })
                    requireView().findViewById<ImageView>(R.id.fragment_tab_4_sort_image)
                        .setImageDrawable(requireContext().getDrawable(R.drawable.ic_sort_od))
                    it.tag = "od"
                }
            }
        }
    }

    /**
     * Replaces the adapter on every call. Picking an event opens FragmentContentDetail for that
     * category.
     */
    private fun initAdapter(array: List<ContentCategory>) {
        val listener = object : EventsAdapter.Listener {
            override fun onSelect(category: ContentCategory) {
                mainActivity!!.addFragment(
                    FragmentContentDetail(),
                    mainActivity!!,
                    0,
                    null,
                    category
                )
            }
        }
        adapter = EventsAdapter(listener, array, requireContext())
        val manager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.fragment_tab_4_rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.fragment_tab_4_rv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.fragment_tab_4_rv).adapter = adapter
    }

    /**
     * Returns today's date in the same yyyy-MM-dd shape that calendar taps produce.
     */
    private fun getCurrentDateTime(): String {
        val c: Date = Calendar.getInstance().getTime()
        val df = SimpleDateFormat("yyyy-MM-dd")
        return df.format(c)

    }


    /**
     * This is shared by every FragmentEvents instance, so the recorded title outlives any single
     * fragment.
     */
    companion object {
        private var title = ""
    }
}
