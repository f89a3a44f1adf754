package pl.renbelio.morawskie_wrota_app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: Android (here Robolectric) launches LaunchActivity against the stub backend, and this
 * prints what the screen shows, the language flags.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val launch = AppRun.launch()
        println("LaunchActivity shows the flags: " + AppRun.flags(launch).joinToString { "flag_" + it.flag })
    }
}
