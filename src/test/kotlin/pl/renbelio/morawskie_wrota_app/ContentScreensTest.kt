/*
 * Drives the running app under Robolectric against the stub backend and checks what its content
 * screens show and start: category lists, game, film, place and event details, the planner, the
 * events calendar, the filter dialog and nearby places. Most tests start through AppRun, open a
 * screen from the drawer menu or the home lists, and wait on the main looper until it has loaded.
 * They then read its views or the intents the activity started. The planner and filter tests also
 * call PlannerLogic and FilterDialog directly, and the nearby-places test writes its own lists
 * into Preferences before opening a detail.
 */
package pl.renbelio.morawskie_wrota_app

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.utils.CalendarProperties
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import pl.renbelio.morawskie_wrota_app.AppRun.category
import pl.renbelio.morawskie_wrota_app.AppRun.openMenu
import pl.renbelio.morawskie_wrota_app.AppRun.rows
import pl.renbelio.morawskie_wrota_app.AppRun.shown
import pl.renbelio.morawskie_wrota_app.AppRun.tap
import pl.renbelio.morawskie_wrota_app.AppRun.text
import pl.renbelio.morawskie_wrota_app.AppRun.waitFor
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.retrofit.Api
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentContentDetail
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentMapDetail
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentWebViewDetails
import pl.renbelio.morawskie_wrota_app.ui.filter.FilterCallback
import pl.renbelio.morawskie_wrota_app.ui.filter.FilterDialog
import pl.renbelio.morawskie_wrota_app.ui.planner.PlannerLogic
import pl.renbelio.morawskie_wrota_app.utils.Preferences

@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {

    /**
     * Builds a place from JSON as the backend sends it, so Gson fills fields by their serialized
     * names. For example, place(3, c, 50.0015, 20.0) is named "P3" and has an empty event start
     * date.
     */
    private fun place(id: Int, category: Int, lat: Double, lon: Double, top: String = "") = Gson().fromJson(
        """{"id":$id,"id_category":$category,"name":"P$id","latitude":$lat,"longitude":$lon,"top_category_name":"$top","marker":"ic_marker_trail","event_start_date":""}""",
        ContentCategory::class.java)

    /**
     * The visibility of one child view in each row, in row order.
     */
    private fun List<View>.visibilities(id: Int) = map { it.findViewById<View>(id).visibility }

    @Test
    fun aCategoryListsItsItemsWithMapNavigationFilterAndGalleryButtonsWhereTheyApply() {
        val main = AppRun.start()
        // category waits until the list holds exactly 3 rows; with any other count, waitFor throws
        // after its 10 s limit.
        val rows = main.category(Api.ATTRACTIONS_ID_CATEGORY, 3)
        assertEquals(listOf("Kościół", "Muzeum", "Legenda o smoku"), rows.map { it.text(R.id.view_item_content_title) })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), rows.visibilities(R.id.view_item_content_map))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), rows.visibilities(R.id.view_item_content_navigation))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.visibilities(R.id.view_item_content_filter))
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), rows.visibilities(R.id.view_item_content_gallery))

        // The second row is Muzeum. Its intent carries the coordinates after "q=", and the
        // longitude prints as 21.11 with no trailing zero.
        tap(rows[1].findViewById(R.id.view_item_content_navigation))
        val navigation = shadowOf(main).nextStartedActivity
        assertEquals("google.navigation:q=52.868, 21.11", navigation.data.toString())
        assertEquals("com.google.android.apps.maps", navigation.`package`)

        // Opening another category from the same activity replaces the list; in nature, only the
        // first row shows a gallery button.
        val nature = main.category(Api.NATURE_ID_CATEGORY, 2)
        assertEquals(listOf(View.VISIBLE, View.GONE), nature.visibilities(R.id.view_item_content_gallery))
    }

    @Test
    fun aGameOpensItsDetailWhoseButtonOpensTheGame() {
        val main = AppRun.start()
        val rows = main.category(Api.GAME_ID_CATEGORY, 2)
        assertEquals(listOf("Gra terenowa", "Quiz"), rows.map { it.text(R.id.view_item_title) })
        assertEquals("Znajdź skarb.", rows[0].text(R.id.view_item_desc))

        // Tapping a game row opens FragmentWebViewDetails. Waiting for its view as well as its
        // type keeps the reads below from running before that view exists.
        tap(rows[0])
        waitFor { main.shown() is FragmentWebViewDetails && main.shown()!!.view != null }
        val detail = main.shown()!!.requireView()
        assertEquals("Gra terenowa", detail.text(R.id.detail_web_view_title))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.detail_web_view_image).visibility)
        // A game detail shows its image in place of the web view, and its button starts a view
        // intent with the game's address.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.detail_web_view).visibility)
        tap(detail.findViewById(R.id.detail_web_view_game_button))
        val game = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, game.action)
        assertEquals("http://www.example.com/gra-terenowa", game.data.toString())
    }

    @Test
    fun aFilmOpensItsDetailWithTheVideoEmbed() {
        val main = AppRun.start()
        val rows = main.category(Api.FILMS_ID_CATEGORY, 2)
        assertEquals(listOf("Film o regionie", "Film przyrodniczy"), rows.map { it.text(R.id.view_item_films_name) })

        // The second film's detail shows the video web view, whose loaded HTML embeds that film's
        // video address, and it hides the game button.
        tap(rows[1])
        waitFor { main.shown() is FragmentWebViewDetails && main.shown()!!.view != null }
        val detail = main.shown()!!.requireView()
        val video = detail.findViewById<WebView>(R.id.detail_web_view)
        assertEquals(View.VISIBLE, video.visibility)
        assertTrue(shadowOf(video).lastLoadDataWithBaseURL.data.contains("https://www.youtube.com/embed/nature02"))
        assertTrue(shadowOf(detail.findViewById<WebView>(R.id.detail_web_view_html)).lastLoadDataWithBaseURL.data.contains("Przyroda regionu."))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.detail_web_view_game_button).visibility)
    }

    @Test
    fun aPlaceDetailShowsItsTextPlannerNavigationMapAndNearbyPlaces() {
        val main = AppRun.start()
        // After start, the home screen is shown; its trails list supplies the first detail.
        val trails = main.shown()!!.requireView().findViewById<RecyclerView>(R.id.fragment_home_trails_rv)
        // Waiting for the attractions list too means its load has ended before the detail opens,
        // so the nearby places can include attractions such as Kościół and Muzeum.
        waitFor { trails.adapter?.itemCount == 3 && main.shown()!!.requireView().findViewById<RecyclerView>(R.id.fragment_home_attractions_rv).adapter != null }
        tap(rows(trails)[0].itemView)
        waitFor { main.shown() is FragmentContentDetail && main.shown()!!.view != null }
        val detail = main.shown()!!.requireView()

        assertEquals("Szlak Zielony", detail.text(R.id.detail_content_title))
        // The top bar's back title takes the item's name.
        assertEquals("Szlak Zielony", main.findViewById<TextView>(R.id.top_bar_back_title).text)
        assertTrue(shadowOf(detail.findViewById<WebView>(R.id.detail_content_web_view)).lastLoadDataWithBaseURL.data.contains("Pętla wokół jeziora."))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.detail_event_wrap).visibility)

        assertEquals("Dodaj do planera", detail.text(R.id.detail_content_planner_title))
        // The tap changes the label at once, with no wait, from adding to removing.
        tap(detail.findViewById(R.id.detail_content_planner_button))
        assertEquals("Usuń z planera", detail.text(R.id.detail_content_planner_title))

        // Kościół lies about 130 m away and Muzeum about 360 m; the other trails are farther than 500 m.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.detail_event_neighbors_wrap).visibility)
        assertEquals(listOf("Kościół", "Muzeum"), rows(detail.findViewById(R.id.detail_event_neighbors_rv))
            .map { it.itemView.text(R.id.view_item_home_title) })

        // The navigation button starts an intent with the trail's coordinates, and the map button
        // then opens FragmentMapDetail.
        tap(detail.findViewById(R.id.detail_content_navigation_button))
        assertEquals("google.navigation:q=52.865, 21.108", shadowOf(main).nextStartedActivity.data.toString())

        tap(detail.findViewById(R.id.detail_content_map_button))
        waitFor { main.shown() is FragmentMapDetail }
    }

    @Test
    fun anEventDetailShowsTheEventBlock() {
        val main = AppRun.start()
        // The events entry shows its own layout and list, so rows are read from fragment_tab_4_rv
        // rather than through category.
        val list = main.openMenu(Api.EVENTS_ID_CATEGORY).requireView().findViewById<RecyclerView>(R.id.fragment_tab_4_rv)
        waitFor { list.adapter?.itemCount == 3 }
        tap(rows(list)[0].itemView)
        waitFor { main.shown() is FragmentContentDetail && main.shown()!!.view != null }
        val detail = main.shown()!!.requireView()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.detail_event_wrap).visibility)
        // The first event's date line joins its start and end with " - ".
        assertEquals("2025-06-20 10:00:00 - 2025-06-20 18:00:00", detail.text(R.id.detail_event_date))
        assertEquals("Rynek", detail.text(R.id.detail_event_address))
    }

    @Test
    fun thePlannerListsWhatWasAddedFromAListAndForgetsWhatIsRemoved() {
        val main = AppRun.start()
        val trails = main.category(Api.TRAILS_ID_CATEGORY, 3)
        // Adds the second trail, Szlak Rowerowy, to the planner from its list row.
        tap(trails[1].findViewById(R.id.view_item_content_planner))

        // Menu type 444444 opens the planner list, which now holds that one trail.
        val planned = main.category(444444, 1)
        assertEquals("Szlak Rowerowy", planned[0].text(R.id.view_item_planner_title))
        val button = planned[0].findViewById<ImageButton>(R.id.view_item_planner_planner)
        // createdFromResId tells which drawable the button shows: the remove icon while the item
        // is planned, the add icon after the tap.
        assertEquals(R.drawable.ic_planner_remove, shadowOf(button.drawable).createdFromResId)
        tap(button)
        assertEquals(R.drawable.ic_planner_add, shadowOf(button.drawable).createdFromResId)
        // The tap changes the stored planner, not only the icon: a fresh PlannerLogic reads zero
        // trails.
        assertEquals(0, PlannerLogic(main).getListByCategory(Api.TRAILS_ID_CATEGORY.toString()).size)

        // Reopening the planner has to reach zero rows, or waitFor throws.
        main.category(444444, 0)
    }

    @Test
    fun theCalendarMarksEventDaysAndListsTheChosenDayOrOffersTheSortWhenItHasNone() {
        val main = AppRun.start()
        val events = main.openMenu(Api.EVENTS_ID_CATEGORY).requireView()
        val list = events.findViewById<RecyclerView>(R.id.fragment_tab_4_rv)
        waitFor { list.adapter?.itemCount == 3 }
        val names = { rows(list).map { it.itemView.text(R.id.view_item_calendar_title) } }
        val calendar = events.findViewById<CalendarView>(R.id.fragment_tab_4_calendar_view)
        // CalendarView keeps its event days and day listener in a private field, which is read
        // here through reflection.
        val properties = CalendarView::class.java.getDeclaredField("calendarProperties")
            .apply { isAccessible = true }.get(calendar) as CalendarProperties
        val day = SimpleDateFormat("yyyy-MM-dd")
        // Two events share 2025-07-04, so three event days cover two dates. SimpleDateFormat uses
        // the default time zone for both format and parse.
        assertEquals(listOf("2025-06-20", "2025-07-04", "2025-07-04"), properties.eventDays.map { day.format(it.calendar.time) })

        // Today has no event: the empty note and the sort toggle show, and the list keeps every event.
        assertEquals(day.format(Date()), events.text(R.id.fragment_tab_4_sort_lable))
        assertEquals(View.VISIBLE, events.findViewById<View>(R.id.fragment_tab_4_sort_empty).visibility)
        assertEquals(View.VISIBLE, events.findViewById<View>(R.id.fragment_tab_4_sort_image).visibility)
        // Each tap of the sort toggle flips the order: first Festyn, Jarmark, Koncert, then the
        // reverse.
        tap(events.findViewById(R.id.fragment_tab_4_list_sort))
        assertEquals(listOf("Festyn", "Jarmark", "Koncert"), names())
        tap(events.findViewById(R.id.fragment_tab_4_list_sort))
        assertEquals(listOf("Koncert", "Jarmark", "Festyn"), names())

        val chosen = Calendar.getInstance().apply { time = day.parse("2025-07-04")!! }
        // Calls the listener the calendar would call on a tap on 2025-07-04; the list narrows to
        // that day's two events and the empty note hides.
        properties.onDayClickListener!!.onDayClick(EventDay(chosen))
        waitFor { list.adapter?.itemCount == 2 }
        assertEquals(listOf("Jarmark", "Koncert"), names())
        assertEquals(View.GONE, events.findViewById<View>(R.id.fragment_tab_4_sort_empty).visibility)
    }

    @Test
    fun theFilterHasOneSwitchPerSubCategoryAndTheRowsFollowIt() {
        val main = AppRun.start()
        val trails = main.category(Api.TRAILS_ID_CATEGORY, 3)
        // The first trail's filter button opens a dialog titled with the category name, with one
        // switch per sub-category.
        tap(trails[0].findViewById(R.id.view_item_content_filter))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Szlaki", (dialog.findViewById<TextView>(R.id.dialog_filter_name)).text)
        val switches = rows(dialog.findViewById(R.id.dialog_filter_rv)).map { it.itemView }
        assertEquals(listOf("Piesze", "Rowerowe"), switches.map { it.text(R.id.view_item_filter_name) })

        // Tapping Piesze changes the shown list in place, from 3 rows to 1, leaving only Szlak
        // Rowerowy.
        tap(switches[0].findViewById<SwitchCompat>(R.id.view_item_filter_switch))
        val list = main.shown()!!.requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv)
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals("Szlak Rowerowy", rows(list)[0].itemView.text(R.id.view_item_content_title))
    }

    @Test
    fun thePlannerKeepsOneListPerCategoryAndMatchesItemsByIdAndCategory() {
        // No activity is needed here: PlannerLogic works with the application context, a bare
        // button and a label.
        val context = RuntimeEnvironment.getApplication()
        val planner = PlannerLogic(context)
        val button = ImageButton(context)
        val label = TextView(context)
        val trail = place(1, Api.TRAILS_ID_CATEGORY, 1.0, 1.0)

        // init binds the item to the button and the label; a click on the button then adds the
        // item and relabels.
        planner.init(trail, button, label)
        assertEquals("Dodaj do planera", label.text)
        button.performClick()
        assertEquals("Usuń z planera", label.text)
        assertEquals(listOf(1), planner.getListByCategory(Api.TRAILS_ID_CATEGORY.toString()).map { it.id })

        // The same id in another category is another item.
        planner.init(place(1, Api.ATTRACTIONS_ID_CATEGORY, 1.0, 1.0), ImageButton(context), label)
        // The same label is now bound to the attraction with id 1, which is not planned, so it
        // offers adding again.
        assertEquals("Dodaj do planera", label.text)

        // addToPlanner and removeFromPlanner work without a button; removing id 1 leaves id 2 in
        // trails.
        planner.addToPlanner(place(2, Api.TRAILS_ID_CATEGORY, 1.0, 1.0))
        planner.removeFromPlanner(trail)
        assertEquals(listOf(2), planner.getListByCategory(Api.TRAILS_ID_CATEGORY.toString()).map { it.id })
        assertEquals(0, planner.getListByCategory(Api.ATTRACTIONS_ID_CATEGORY.toString()).size)
    }

    @Test
    fun nearbyPlacesLeaveOutThePlaceItselfAndKeepTheFiveNearestUnder500Metres() {
        val main = AppRun.start()
        // The detail takes its nearby places from the stored trails and attractions lists, which
        // the lines below overwrite.
        val here = Gson().fromJson("""{"id":1,"name":"Here","latitude":50.0,"longitude":20.0,"neighbors_list":3,"event_start_date":""}""", ContentCategory::class.java)
        // 0.001° of latitude is about 111 m: places 2..8 lie 111 to 777 m north, place 9 has no coordinates.
        val around = (2..8).map { place(it, Api.TRAILS_ID_CATEGORY, 50.0 + (it - 1) * 0.001, 20.0) }.reversed() +
            listOf(place(1, Api.TRAILS_ID_CATEGORY, 50.0, 20.0), Gson().fromJson("""{"id":9}""", ContentCategory::class.java))
        // The list is stored farthest first, together with the place itself and one place without
        // coordinates, so the result shows the sorting, the leaving out and the coordinate check.
        Preferences(main).putContentCategoryArray(Api.TRAILS_ID_CATEGORY.toString(), around)
        // An empty attractions list leaves the trails as the only candidates.
        Preferences(main).putContentCategoryArray(Api.ATTRACTIONS_ID_CATEGORY.toString(), emptyList())

        main.addFragment(FragmentContentDetail(), main, 0, item = here)
        waitFor { main.shown() is FragmentContentDetail && main.shown()!!.view != null }
        val near = rows(main.shown()!!.requireView().findViewById(R.id.detail_event_neighbors_rv))
        // P2 to P5 lie 111 to 444 m away, and P6 at 555 m is past 500 m, so four places show,
        // nearest first.
        assertEquals(listOf("P2", "P3", "P4", "P5"), near.map { it.itemView.text(R.id.view_item_home_title) })

        // Places 3 to 10 lie 0.0005° apart: P3 ≈ 167 m, P7 ≈ 389 m, P8 ≈ 444 m. Six of them, P3 to
        // P8, lie within 500 m, and the cap of five drops P8.
        Preferences(main).putContentCategoryArray(Api.TRAILS_ID_CATEGORY.toString(), (3..10).map { place(it, Api.TRAILS_ID_CATEGORY, 50.0 + 0.0005 * it, 20.0) })
        main.addFragment(FragmentContentDetail(), main, 0, item = here)
        // waitFor idles the looper before it checks, so the replace has run and shown() is the new
        // detail whose neighbours adapter is awaited.
        waitFor { main.shown()!!.view?.findViewById<RecyclerView>(R.id.detail_event_neighbors_rv)?.adapter != null }
        assertEquals(listOf("P3", "P4", "P5", "P6", "P7"), rows(main.shown()!!.requireView().findViewById(R.id.detail_event_neighbors_rv))
            .map { it.itemView.text(R.id.view_item_home_title) })

        // The only trail lies one degree, about 111 km, north, so there are no nearby places and
        // their block hides.
        Preferences(main).putContentCategoryArray(Api.TRAILS_ID_CATEGORY.toString(), listOf(place(8, Api.TRAILS_ID_CATEGORY, 51.0, 20.0)))
        main.addFragment(FragmentContentDetail(), main, 0, item = here)
        waitFor { main.shown()!!.view?.findViewById<RecyclerView>(R.id.detail_event_neighbors_rv)?.adapter != null }
        assertEquals(View.GONE, main.shown()!!.requireView().findViewById<View>(R.id.detail_event_neighbors_wrap).visibility)

        // A place without coordinates has no nearby places, no map and no navigation.
        val nowhere = Gson().fromJson("""{"id":2,"name":"Nowhere","neighbors_list":3,"event_start_date":""}""", ContentCategory::class.java)
        main.addFragment(FragmentContentDetail(), main, 0, item = nowhere)
        waitFor { main.shown()!!.view?.findViewById<RecyclerView>(R.id.detail_event_neighbors_rv)?.adapter != null }
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.detail_event_neighbors_wrap, R.id.detail_content_map_wrap,
            R.id.detail_content_navigation_wrap).map { main.shown()!!.requireView().findViewById<View>(it).visibility })
    }

    @Test
    fun theFilterDialogShowsOneRowPerNamedSubCategoryAndSwitchesAllOfThatName() {
        val main = AppRun.start()
        // The sub-category names are A, B, A, an empty name and a single space.
        val items = listOf(place(1, Api.TRAILS_ID_CATEGORY, 0.0, 0.0, "A"), place(2, Api.TRAILS_ID_CATEGORY, 0.0, 0.0, "B"), place(3, Api.TRAILS_ID_CATEGORY, 0.0, 0.0, "A"),
            place(4, Api.TRAILS_ID_CATEGORY, 0.0, 0.0, ""), place(5, Api.TRAILS_ID_CATEGORY, 0.0, 0.0, " "))
        var reported: List<ContentCategory>? = null
        FilterDialog(main, main.layoutInflater).show(items, "T", object : FilterCallback {
            override fun onSelect(array: List<ContentCategory>) { reported = array }
        })
        val switches = rows(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_filter_rv)).map { it.itemView }
        // A repeated name gets one switch, and blank names, empty or spaces only, get none.
        assertEquals(listOf("A", "B"), switches.map { it.text(R.id.view_item_filter_name) })
        // Showing the switches reports nothing.
        assertEquals(null, reported)

        tap(switches[0].findViewById(R.id.view_item_filter_switch))
        // Tapping A reports the whole list, with showFilter false on both A places and true on the
        // rest.
        assertEquals(items, reported)
        assertEquals(listOf(false, true, false, true, true), items.map { it.showFilter })
    }
}
