/*
 * Drives the app under Robolectric against StubBackend to check the gallery, the map screen and
 * the map detail. Each test starts the main activity through AppRun, taps views, and waits with
 * waitFor until the asynchronous loads land. Only then does it check fragments, RecyclerView rows,
 * the latest dialog and started intents. The route test reads FragmentMap's private mapManager
 * field by reflection.
 */
package pl.renbelio.morawskie_wrota_app

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import pl.renbelio.morawskie_wrota_app.AppRun.category
import pl.renbelio.morawskie_wrota_app.AppRun.openMenu
import pl.renbelio.morawskie_wrota_app.AppRun.rows
import pl.renbelio.morawskie_wrota_app.AppRun.shown
import pl.renbelio.morawskie_wrota_app.AppRun.tap
import pl.renbelio.morawskie_wrota_app.AppRun.text
import pl.renbelio.morawskie_wrota_app.AppRun.waitFor
import pl.renbelio.morawskie_wrota_app.retrofit.Api
import pl.renbelio.morawskie_wrota_app.stubs.StubBackend
import pl.renbelio.morawskie_wrota_app.ui.Details.FragmentMapDetail
import pl.renbelio.morawskie_wrota_app.ui.FragmentGallery
import pl.renbelio.morawskie_wrota_app.ui.Map.FragmentMap
import pl.renbelio.morawskie_wrota_app.ui.Map.Map
import pl.renbelio.morawskie_wrota_app.ui.planner.FragmentPlanner
import pl.renbelio.morawskie_wrota_app.utils.GreedDecoration
import pl.renbelio.morawskie_wrota_app.utils.Preferences

@RunWith(RobolectricTestRunner::class)
class GalleryAndMapTest {

    /** The names in the filter dialog that a map button opens. */
    private fun filterNames(button: View): List<String> {
        // After this returns the dialog is still open, and ShadowDialog.getLatestDialog() still
        // points at it, which the map test relies on when it taps a switch in the last dialog
        // opened.
        tap(button)
        return rows(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_filter_rv)).map { it.itemView.text(R.id.view_item_filter_name) }
    }

    @Test
    fun theNatureGalleryShowsItsImagesInThreeColumnsAndTheViewerNamesAndSharesThem() {
        val main = AppRun.start()
        tap(main.category(Api.NATURE_ID_CATEGORY, 2)[0].findViewById(R.id.view_item_content_gallery))
        waitFor { main.shown() is FragmentGallery && main.shown()!!.view != null }
        val grid = main.shown()!!.requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv)
        waitFor { grid.adapter?.itemCount == 3 }
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)

        // 8 px between and around three columns: each column's left and right share.
        val spacing = grid.getItemDecorationAt(0) as GreedDecoration
        val cells = rows(grid).map { cell -> Rect().also { spacing.getItemOffsets(it, cell.itemView, grid, RecyclerView.State()) } }
        // These are GreedDecoration's offsets for the three cells in order. The outer edges get
        // the full 8 px (left of column 0, right of column 2), and each 8 px gap between columns
        // is split across two cells: 2+6 between columns 0 and 1, 5+3 between columns 1 and 2.
        assertEquals(listOf(8 to 2, 6 to 5, 3 to 8), cells.map { it.left to it.right })
        assertEquals(listOf(8, 8, 8), cells.map { it.top })

        // The second image is tapped, so the viewer opens at position 1 and its title and share
        // text are that image's name.
        tap(rows(grid)[1].itemView)
        val viewer = ShadowDialog.getLatestDialog()
        assertEquals("Bagno", viewer.findViewById<TextView>(R.id.image_title).text)
        tap(viewer.findViewById(R.id.image_share))
        // Sharing starts a chooser that wraps the real intent, so the text is read from the
        // chooser's EXTRA_INTENT.
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("Bagno", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // Back from another screen, the gallery is built anew with the same images.
        viewer.dismiss()
        main.addFragment(FragmentPlanner(), main)
        waitFor { main.shown() is FragmentPlanner }
        tap(main.findViewById(R.id.top_bar_back_button))
        waitFor { main.shown() is FragmentGallery && main.shown()!!.view?.findViewById<RecyclerView>(R.id.fragment_list_view_rv)?.adapter != null }
        // A count of 3 again, not a multiple, shows the rebuilt view does not add to what the old
        // one held.
        assertEquals(3, main.shown()!!.requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).adapter!!.itemCount)
    }

    @Test
    fun withTheBackendDownAndNoStoredGalleryTheGalleryOpensEmpty() {
        val main = AppRun.start()
        // The nature rows are loaded before the backend stops, so the gallery button exists and
        // only the gallery load fails.
        val nature = main.category(Api.NATURE_ID_CATEGORY, 2)
        StubBackend.stop()
        try {
            tap(nature[0].findViewById(R.id.view_item_content_gallery))
            waitFor { main.shown() is FragmentGallery && main.shown()!!.view?.findViewById<RecyclerView>(R.id.fragment_list_view_rv)?.adapter != null }
            // With no answer and nothing stored, the gallery still gets an adapter, just an empty
            // one.
            assertEquals(0, main.shown()!!.requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).adapter!!.itemCount)
        } finally {
            // StubBackend.start reuses its earlier port, so the URL the app already uses works
            // again for later tests.
            StubBackend.start()
        }
    }

    @Test
    fun theMapOpensFromTheMenuAndItsButtonsFilterTheStoredLists() {
        val main = AppRun.start()
        // Waits until three trails and three attractions are stored before opening the map.
        waitFor { Preferences(main).loadContentCategoryArray(Api.TRAILS_ID_CATEGORY.toString()).size == 3 && Preferences(main).loadContentCategoryArray(Api.ATTRACTIONS_ID_CATEGORY.toString()).size == 3 }
        val map = main.openMenu(555555).requireView()
        assertEquals("Mapa", main.findViewById<TextView>(R.id.top_bar_back_title).text)
        waitFor { Preferences(main).loadContentCategoryArray(Api.NATURE_ID_CATEGORY.toString()).size == 2 }

        assertEquals(listOf("Piesze", "Rowerowe"), filterNames(map.findViewById(R.id.fragment_map_trails)))
        assertEquals(listOf("Zabytki", "Muzea", "Legendy"), filterNames(map.findViewById(R.id.fragment_map_atractions)))
        val nature = filterNames(map.findViewById(R.id.fragment_map_nature))
        assertEquals(listOf("Rezerwaty", "Pomniki przyrody"), nature)
        // Toggling the first nature switch and tapping the map-type button are only checked not to
        // throw.
        tap(rows(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_filter_rv))[0].itemView.findViewById(R.id.view_item_filter_switch))
        tap(map.findViewById(R.id.fragment_map_map_type))
    }

    @Test
    fun aRowsMapButtonShowsThatPlaceOnTheMapDetail() {
        val main = AppRun.start()
        tap(main.category(Api.TRAILS_ID_CATEGORY, 3)[1].findViewById(R.id.view_item_content_map))
        waitFor { main.shown() is FragmentMapDetail && main.shown()!!.view != null }
        assertEquals("Szlak Rowerowy", main.findViewById<TextView>(R.id.top_bar_back_title).text)
    }

    @Test
    fun aRouteShowsItsDistanceInThePopupOnlyOnceTheLocationIsKnown() {
        val main = AppRun.start()
        val screen = main.openMenu(555555) as FragmentMap
        // mapManager is private, so renaming it breaks this test at run time, not at compile time.
        val map = FragmentMap::class.java.getDeclaredField("mapManager").apply { isAccessible = true }.get(screen) as Map
        val directions = screen.requireView().findViewById<View>(R.id.fragment_map_popup_nav_wrap)

        // With a null origin, meaning no known location, the navigation part of the popup stays
        // hidden.
        map.getGoogleDirection(null, LatLng(52.866, 21.109))
        assertEquals(View.GONE, directions.visibility)

        // 0.009 degrees of latitude is about 1000 m. The GoogleDirection used in these tests
        // measures the straight line and formats metres/1000 with one decimal, giving 1.0 km.
        map.getGoogleDirection(LatLng(52.865, 21.108), LatLng(52.874, 21.108))
        assertEquals(View.VISIBLE, directions.visibility)
        assertEquals("1.0 km", screen.requireView().text(R.id.fragment_map_popup_distance))

        map.unSelectMarker()
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.fragment_map_popup).visibility)
    }
}
