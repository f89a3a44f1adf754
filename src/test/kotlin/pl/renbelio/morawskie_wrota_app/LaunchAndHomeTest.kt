/*
 * Checks the launch screen's language flags, and the main activity's home screen, drawer, about
 * page and data loads, under Robolectric against StubBackend. Tests reach state through AppRun
 * helpers and waitFor, read lists from RecyclerView adapters and rows, and read stored copies
 * through the app's preferences. Where the backend is stopped, a try/finally starts it again on
 * the same port for the tests that follow. Several checks compare adapter counts after a screen is
 * rebuilt, so a reload that appends instead of replacing shows up as a doubled count.
 */
package pl.renbelio.morawskie_wrota_app

import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import pl.renbelio.morawskie_wrota_app.AppRun.openMenu
import pl.renbelio.morawskie_wrota_app.AppRun.rows
import pl.renbelio.morawskie_wrota_app.AppRun.shown
import pl.renbelio.morawskie_wrota_app.AppRun.tap
import pl.renbelio.morawskie_wrota_app.AppRun.waitFor
import pl.renbelio.morawskie_wrota_app.Activity.LaunchActivity
import pl.renbelio.morawskie_wrota_app.base.BaseLocale
import pl.renbelio.morawskie_wrota_app.models.MyPolyline
import pl.renbelio.morawskie_wrota_app.models.Navigation
import pl.renbelio.morawskie_wrota_app.retrofit.Api
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.MyPolylineCallback
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.NavigationCallback
import pl.renbelio.morawskie_wrota_app.stubs.StubBackend
import pl.renbelio.morawskie_wrota_app.ui.FragmentEvents
import pl.renbelio.morawskie_wrota_app.ui.FragmentGallery
import pl.renbelio.morawskie_wrota_app.ui.FragmentHome
import pl.renbelio.morawskie_wrota_app.ui.FragmentListView
import pl.renbelio.morawskie_wrota_app.ui.Map.FragmentMap
import pl.renbelio.morawskie_wrota_app.ui.SideBar.FragmentWebView
import pl.renbelio.morawskie_wrota_app.ui.planner.FragmentPlanner

@RunWith(RobolectricTestRunner::class)
class LaunchAndHomeTest {

    @Test
    fun flagsComeFromTheLanguageListAndATapOpensMainInThatLanguage() {
        val launch = AppRun.launch()
        val flags = AppRun.flags(launch)
        // The flags follow the order of the language list from the backend: pl, then en.
        assertEquals(listOf("pl", "en"), flags.map { it.flag })
        assertEquals(R.drawable.flag_en, shadowOf(flags[1].img.drawable).createdFromResId)

        // Tapping the second flag sets BaseLocale to en and starts MainActivity.
        flags[1].img.performClick()
        assertEquals("en", BaseLocale.currentLocale)
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)

        // With the backend down the stored list is shown; a code with no flag drawable gets a blank row.
        StubBackend.stop()
        try {
            // The stored list is replaced before a second launch activity is built, so with the
            // backend stopped the flags come from it. cs has no flag drawable, so its image is
            // null rather than failing.
            launch.getPreferences().putStringList(listOf("pl", "cs"))
            val offline = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
            waitFor { AppRun.flags(offline).size == 2 }
            assertEquals(null, AppRun.flags(offline)[1].img.drawable)
        } finally {
            StubBackend.start()
        }
    }

    @Test
    fun homeFillsTheMenuTheGridAndTheTrailsAndAttractionsRows() {
        val main = AppRun.start()
        assertTrue(main.shown() is FragmentHome)
        val view = main.shown()!!.requireView()
        waitFor { view.findViewById<RecyclerView>(R.id.fragment_home_attractions_rv).adapter?.itemCount == 3 &&
            view.findViewById<RecyclerView>(R.id.fragment_home_trails_rv).adapter?.itemCount == 3 }

        // The drawer menu holds 9 entries, while the home grid shows only the five listed below.
        assertEquals(9, main.findViewById<RecyclerView>(R.id.main_activity_menu_rv).adapter!!.itemCount)
        val grid = rows(view.findViewById(R.id.fragment_home_navigation_rv))
        assertEquals(listOf("Szlaki", "Atrakcje", "Przyroda", "Wydarzenia", "Mapa"),
            grid.map { it.itemView.findViewById<TextView>(R.id.item_menu_name).text.toString() })
        assertEquals("Szlak Zielony", rows(view.findViewById(R.id.fragment_home_trails_rv))[0]
            .itemView.findViewById<TextView>(R.id.view_item_home_title).text)
        assertEquals("Kościół", rows(view.findViewById(R.id.fragment_home_attractions_rv))[0]
            .itemView.findViewById<TextView>(R.id.view_item_home_title).text)
    }

    @Test
    fun theBurgerOpensTheDrawerAndEachEntryOpensItsScreenTitledUntilBackReturnsHome() {
        val main = AppRun.start()
        val window = main.window.decorView
        val drawer = main.findViewById<DrawerLayout>(R.id.main_activity_drawer_layout)
        val title = main.findViewById<TextView>(R.id.top_bar_back_title)
        val back = main.findViewById<ImageButton>(R.id.top_bar_back_button)
        // listed turns a RecyclerView id into a check that the list has its adapter, which serves
        // as the sign that a screen has loaded.
        val listed = { id: Int -> { view: View -> view.findViewById<RecyclerView>(id).adapter != null } }
        val homeLoaded = listOf(R.id.fragment_home_navigation_rv, R.id.fragment_home_trails_rv, R.id.fragment_home_attractions_rv).map(listed)
        // type to the screen it opens, its title, and when it has loaded (a screen is let load before it is left)
        val screens = mapOf(444444 to Triple(FragmentPlanner::class, "Planer", listed(R.id.fragment_list_view_rv)),
            555555 to Triple(FragmentMap::class, "Mapa") { _: View -> true },
            777777 to Triple(FragmentWebView::class, "O aplikacji") { view: View -> shadowOf(view.findViewById<WebView>(R.id.fragment_web_view)).lastLoadDataWithBaseURL != null },
            Api.EVENTS_ID_CATEGORY to Triple(FragmentEvents::class, "Wydarzenia", listed(R.id.fragment_tab_4_rv)),
            Api.GAME_ID_CATEGORY to Triple(FragmentListView::class, "Gry", listed(R.id.fragment_list_view_rv)))
        for ((type, screen) in screens) {
            tap(main.findViewById(R.id.top_bar_back_burger))
            waitFor(window) { drawer.isDrawerOpen(GravityCompat.START) }
            val shown = main.openMenu(type)
            assertTrue(screen.first.isInstance(shown))
            // The wait covers both the drawer closing and the new screen loading before the title
            // and back button are read.
            waitFor(window) { !drawer.isDrawerVisible(GravityCompat.START) && screen.third(shown.requireView()) }
            assertEquals(screen.second, title.text)
            assertEquals(View.VISIBLE, back.visibility)

            tap(back)
            // Back pops to a rebuilt home, awaited until all three home lists have adapters again.
            waitFor { main.shown() is FragmentHome && homeLoaded.all { it(main.shown()!!.requireView()) } }
            // At home the title goes back to the app name and the back button is hidden.
            assertEquals(main.getString(R.string.app_name), title.text)
            assertEquals(View.GONE, back.visibility)
            // The rows are loaded anew, not added to what the earlier view had.
            assertEquals(listOf(3, 3), listOf(R.id.fragment_home_trails_rv, R.id.fragment_home_attractions_rv)
                .map { main.shown()!!.requireView().findViewById<RecyclerView>(it).adapter!!.itemCount })
        }
    }

    @Test
    fun theAboutPageShowsTheInfoText() {
        val main = AppRun.start()
        val page = main.openMenu(777777).requireView().findViewById<WebView>(R.id.fragment_web_view)
        waitFor { shadowOf(page).lastLoadDataWithBaseURL != null }
        // The page is filled with loadDataWithBaseURL, so the shadow's last call holds the HTML.
        // The match is on the exact info text, inline style included.
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("<h2>O aplikacji</h2><p style=\"color:#2e6b30\">Przewodnik po szlakach, atrakcjach i przyrodzie regionu.</p>"))
    }

    @Test
    fun leavingAScreenBeforeItsLoadAnswersLeavesTheAppRunning() {
        val main = AppRun.start()
        val home = main.shown()!!.requireView()
        waitFor { home.findViewById<RecyclerView>(R.id.fragment_home_attractions_rv).adapter != null &&
            home.findViewById<RecyclerView>(R.id.fragment_home_trails_rv).adapter != null }
        val screens = main.supportFragmentManager
        val stored = main.getPreferences()
        // Clearing the preferences first means the wait below passes only once each load has
        // written its answer again.
        stored.clear()
        // Each step runs at once, so no answer can arrive in between: the about page is closed and
        // its fragment gone, then the home screen, built anew, is left for the gallery, which is
        // left for the planner.
        main.addFragment(FragmentWebView(), main)
        screens.executePendingTransactions()
        screens.popBackStackImmediate()
        main.addFragment(FragmentGallery(), main)
        screens.executePendingTransactions()
        main.addFragment(FragmentPlanner(), main)
        screens.executePendingTransactions()

        // Each load stores its answer just before it calls the screen back.
        waitFor { stored.getString("appInfo") != "" && stored.loadNavigationArray().size == 9 && stored.getGalleryArray().isNotEmpty() &&
            stored.loadContentCategoryArray(Api.TRAILS_ID_CATEGORY.toString()).size == 3 && stored.loadContentCategoryArray(Api.ATTRACTIONS_ID_CATEGORY.toString()).size == 3 }
        assertTrue(main.shown() is FragmentPlanner)
    }

    @Test
    fun tracksAreDeliveredAndStored() {
        val main = AppRun.start()
        var tracks: List<MyPolyline>? = null
        // The load is called directly on the activity's dataManager. The callback only records the
        // list it gets.
        main.dataManager!!.loadMyPolyline(object : MyPolylineCallback {
            override fun onFinish(array: List<MyPolyline>) { tracks = array }
        }, main.getPreferences())
        waitFor { tracks != null }
        assertEquals(listOf("Pętla leśna", "Wokół jeziora"), tracks!!.map { it.name })
        // The first track has 3 points, and both tracks are stored.
        assertEquals(3, tracks!![0].polyline.size)
        assertEquals(2, main.getPreferences().getMyPolylineArray().size)
    }

    @Test
    fun withTheBackendDownTheStoredCopyIsDelivered() {
        val main = AppRun.start()
        StubBackend.stop()
        try {
            var menu: List<Navigation>? = null
            // With the backend stopped the callback still fires, with the stored copy of all 9
            // menu entries.
            main.dataManager!!.loadNavigation(object : NavigationCallback {
                override fun onFinish(array: List<Navigation>) { menu = array }
            }, main.getPreferences())
            waitFor { menu != null }
            assertEquals(9, menu!!.size)
        } finally {
            StubBackend.start()
        }
    }
}
