package pl.renbelio.morawskie_wrota_app.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import pl.renbelio.morawskie_wrota_app.MainActivity
import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.retrofit.DataManager
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.DataManagerInterface
import pl.renbelio.morawskie_wrota_app.utils.Preferences

/**
 * Gives every screen the data layer, the stored preferences and the way to open a fragment.
 */
abstract class BaseActivity : AppCompatActivity() {

    var dataManager: DataManagerInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataManager = DataManager.getInstance()
    }

    fun getPreferences() = Preferences(applicationContext)

    /**
     * Hands position, content and item to the fragment, shows it in place of the current screen
     * with a back-stack entry, and shows the top bar's back button.
     */
    fun addFragment(fragment: BaseFragment, activity: MainActivity, position: Int = 0,
                    content: List<ContentCategory>? = null, item: ContentCategory? = null) {
        fragment.onShown(position, content, item)
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.main_activity_content, fragment)
            .addToBackStack(null)
            .commit()
        activity.topBar.showBackButton()
    }
}
