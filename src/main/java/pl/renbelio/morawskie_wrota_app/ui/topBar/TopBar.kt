/*
 * Drives the top bar: a start-edge navigation drawer, a title label, a back button and a burger
 * button. Construction makes the drawer scrim transparent. It also keeps the burger icon in step
 * with the drawer: the close icon while open, the burger icon while closed. A burger tap toggles
 * the drawer. Once shown, the back button forwards taps to the TopBarCallBack given at
 * construction.
 */
package pl.renbelio.morawskie_wrota_app.ui.topBar

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import pl.renbelio.morawskie_wrota_app.R

class TopBar(private val context: Context,
             private val drawer: DrawerLayout,
             private val title: TextView,
             private val backButton: ImageButton,
             private val burger: ImageButton,
             private val callback: TopBarCallBack
) : TopBarInterface{

    init {

        drawer.setScrimColor(context.resources.getColor(android.R.color.transparent))
        // The icon follows the drawer's own open and closed events, so a drawer opened by swiping
        // also switches the icon.
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener{
            override fun onDrawerStateChanged(newState: Int) {

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerClosed(view: View) {
                burger.setImageResource(R.drawable.ic_burger)
            }

            override fun onDrawerOpened(drawerView: View) {
                burger.setImageResource(R.drawable.ic_close)
            }

        })

        burger.setOnClickListener { drawerToggle() }
    }

    override fun drawerToggle() {
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START) else drawer.openDrawer(
            GravityCompat.START
        )
    }

    override fun closeDrawer() {
        drawer.closeDrawer(GravityCompat.START)
    }

    override fun setTitle(title: String) {
        this.title.text = title
    }

    override fun getTitle(): String {
        return title.text.toString()
    }

    /**
     * The listener is set again on each call, and hiding does not clear it.
     */
    override fun showBackButton() {
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener { callback.onBack() }
    }

    override fun hideBackButton() {
        backButton.visibility = View.GONE
    }
}
