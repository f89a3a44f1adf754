package pl.renbelio.morawskie_wrota_app.base

import android.content.Context
import android.content.res.Configuration

import java.util.Locale

/**
 * The app's language: requests send it and the stored lists are keyed by it.
 */
object BaseLocale {

    val instance: BaseLocale? get() = this

    var currentLocale: String = "pl"
        private set

    /** Makes lang the current language and applies it to the app's resources. */
    fun setLocale(context: Context, lang: String) {
        currentLocale = lang
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
