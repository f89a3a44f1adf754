/*
 * Runs the main screen: a drawer menu, a top bar and one content area holding a fragment. onCreate
 * wires the TopBar to the layout's drawer, title and buttons, then shows FragmentHome.
 * initMenuAdapter fills the drawer list, and a menu tap goes through onSelectNavigation. That
 * method opens the fragment for the entry's type, sets the title and closes the drawer. Back
 * presses from the top bar and from the system both reach onBackPressed, which resets the bar when
 * the last back-stack entry is about to be popped.
 */
package pl.renbelio.morawskie_wrota_app

import android.os.Bundle
import android.util.Log

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.renbelio.morawskie_wrota_app.base.BaseActivity
import pl.renbelio.morawskie_wrota_app.models.Navigation
import pl.renbelio.morawskie_wrota_app.retrofit.Api
import pl.renbelio.morawskie_wrota_app.ui.Adapters.NavigationAdapter
import pl.renbelio.morawskie_wrota_app.ui.FragmentEvents
import pl.renbelio.morawskie_wrota_app.ui.FragmentHome
import pl.renbelio.morawskie_wrota_app.ui.FragmentListView
import pl.renbelio.morawskie_wrota_app.ui.Map.FragmentMap
import pl.renbelio.morawskie_wrota_app.ui.SideBar.FragmentWebView
import pl.renbelio.morawskie_wrota_app.ui.planner.FragmentPlanner
import pl.renbelio.morawskie_wrota_app.ui.topBar.TopBar
import pl.renbelio.morawskie_wrota_app.ui.topBar.TopBarCallBack

class MainActivity : BaseActivity() {

    private val TAG = javaClass.simpleName
    private lateinit var adapterMenu: NavigationAdapter
    lateinit var topBar: TopBar
 
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)


        topBar = TopBar(
            applicationContext,
            findViewById<DrawerLayout>(R.id.main_activity_drawer_layout),
            findViewById(R.id.top_bar_back_title),
            findViewById(R.id.top_bar_back_button),
            findViewById(R.id.top_bar_back_burger),
            object : TopBarCallBack {
                // The top bar's back button takes the same path as the system back key, so both
                // reset the bar the same way.
                override  fun onBack() {
                    onBackPressed()
                }
            }
        )

        // The home screen is the root, so it gets no back-stack entry.
        supportFragmentManager.beginTransaction().replace(R.id.main_activity_content, FragmentHome()).commit()
    }

    fun initMenuAdapter(array: List<Navigation>) {
        adapterMenu = NavigationAdapter(object : NavigationAdapter.Listener {
            override fun onSelect(item: Navigation?) {
                // item and its type are forced non-null here, so a null item or a null type throws
                // instead of navigating.
                onSelectNavigation(item?.type!!, item.name)
            }
        }, array, applicationContext!!, false)

        val layoutManager = LinearLayoutManager(
            applicationContext, LinearLayoutManager.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.main_activity_menu_rv).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.main_activity_menu_rv).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.main_activity_menu_rv).setAdapter(adapterMenu)
    }



    fun onSelectNavigation(type: Int, title: String?) {
        // Fixed ids for the planner, map and web view entries; any other id is a category
        when (type) {
             
            444444 ->  addFragment(FragmentPlanner(), this)
            555555 ->  addFragment(FragmentMap(), this)
            777777 ->  addFragment(FragmentWebView(), this)
            // Only the events category gets FragmentEvents. Every type not matched above gets
            // FragmentListView, with the type passed along.
            Api.EVENTS_ID_CATEGORY->   addFragment(FragmentEvents(), this, type)
            else ->     addFragment(FragmentListView(), this, type)
        }
     
        // A null title becomes an empty string, so the bar is cleared rather than keeping the
        // previous title.
        topBar.setTitle(title?:"")
        topBar.closeDrawer()
    }

    override fun onBackPressed() {
        // The check runs before super pops the entry. With one entry left, this press returns to
        // the home fragment, so the back button is hidden and the title is reset to the app name.
        if (supportFragmentManager.backStackEntryCount == 1) {
            topBar.hideBackButton()
            topBar.setTitle(getString(R.string.app_name))
        }

        super.onBackPressed()
        Log.e(TAG,"onBackPressed" + supportFragmentManager.backStackEntryCount.toString())
    }

    /**
     * The lifecycle overrides from here on only log under TAG and otherwise delegate to super.
     */
    override fun onStart() {
        Log.e(TAG,"onStart")
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        Log.e(TAG,"onStop")
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG,"onResume")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG,"onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Log.e(TAG,"onPause")
    }



}
