package pl.renbelio.morawskie_wrota_app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView

import java.time.Duration

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import pl.renbelio.morawskie_wrota_app.Activity.LangAdapter
import pl.renbelio.morawskie_wrota_app.Activity.LaunchActivity
import pl.renbelio.morawskie_wrota_app.stubs.StubBackend
import pl.renbelio.morawskie_wrota_app.ui.Adapters.NavigationAdapter

/**
 * Runs the app as its users do: LaunchActivity against the stub backend, a flag tapped, and
 * MainActivity opened from the intent it starts.
 */
object AppRun {

    /**
     * Lets the main looper run until the condition holds; loads answer on it. Animations such as
     * the drawer's move only while their window is drawn, so a window given here is drawn too.
     */
    fun waitFor(window: View? = null, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            window?.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("the screen never got there")
            Thread.sleep(20)
        }
    }

    fun launch(): LaunchActivity {
        StubBackend.start()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        waitFor { flags(launch).isNotEmpty() }
        return launch
    }

    fun flags(launch: LaunchActivity): List<LangAdapter.VerticalRecyclerViewHolder> =
        rows(launch.findViewById(R.id.activity_launch_rv)).map { it as LangAdapter.VerticalRecyclerViewHolder }

    fun start(lang: String = "pl"): MainActivity {
        val launch = launch()
        flags(launch).first { it.flag == lang }.img.performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        waitFor { main.findViewById<RecyclerView>(R.id.main_activity_menu_rv).adapter != null }
        return main
    }

    /** Every row of a list, in order, each scrolled into view. */
    fun rows(list: RecyclerView): List<RecyclerView.ViewHolder> =
        (0 until (list.adapter?.itemCount ?: 0)).map { position ->
            list.scrollToPosition(position)
            waitFor { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!
        }

    fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_activity_content)

    /** Taps the drawer menu entry of that type and lets the screen it opens load. */
    fun MainActivity.openMenu(type: Int): Fragment {
        rows(findViewById(R.id.main_activity_menu_rv))
            .first { (it as NavigationAdapter.VerticalRecyclerViewHolder).item?.type == type }.itemView.performClick()
        waitFor { shown()?.view != null }
        return shown()!!
    }

    /** Opens a category from the menu and gives its rows once they are there. */
    fun MainActivity.category(type: Int, count: Int): List<View> {
        val list = openMenu(type).requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv)
        waitFor { list.adapter?.itemCount == count }
        return rows(list).map { it.itemView }
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps a view and lets what it opens settle. */
    fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
