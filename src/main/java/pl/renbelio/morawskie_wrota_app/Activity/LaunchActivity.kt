/*
 * Lets the user pick the app language before the main screen opens. onCreate applies Polish as the
 * starting locale and asks the data manager for the language list. When the list arrives it feeds
 * a horizontal LangAdapter. Tapping a flag sets that locale and starts MainActivity.
 */
package pl.renbelio.morawskie_wrota_app.Activity

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.renbelio.morawskie_wrota_app.MainActivity
import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.base.BaseActivity
import pl.renbelio.morawskie_wrota_app.base.BaseLocale
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.LanguageCallback

class LaunchActivity : BaseActivity() {
    
    private val TAG = javaClass.simpleName
    private lateinit var languageAdapter: LangAdapter

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)

        // instance is read with a safe call, so when it is null the starting locale is skipped
        // without error.
        BaseLocale.instance?.setLocale(applicationContext, "pl")

        // The adapter exists only after onFinish runs. If dataManager is null, no request is made
        // and the list shows nothing.
        dataManager?.loadLanguage(object : LanguageCallback {
            override fun onFinish(array: List<String>) {
                Log.e(TAG, "App language list loaded")
                initLanguageAdapter(array)
            }
        }, getPreferences())
    }

    private fun initLanguageAdapter(array: List<String>) {
        languageAdapter = LangAdapter(object : LangAdapter.Listener {
            override fun onSelect(lang: String) {
                BaseLocale.setLocale(applicationContext, lang)
                openMainActivity()
            }
        }, array, this)

        val layoutManager = LinearLayoutManager(
            applicationContext, LinearLayoutManager.HORIZONTAL, false
        )
        findViewById<RecyclerView>(R.id.activity_launch_rv).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.activity_launch_rv).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.activity_launch_rv).setAdapter(languageAdapter)
    }

    private fun openMainActivity() {

        // Before MainActivity starts, the adapter is rebuilt from the list stored in preferences,
        // replacing the one built from the callback list.
        initLanguageAdapter( getPreferences().loadStringList())

        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
