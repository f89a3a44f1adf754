/*
 * Receives back-button taps that TopBar forwards while its back button is visible.
 */
package pl.renbelio.morawskie_wrota_app.ui.topBar

interface TopBarCallBack {
    fun onBack()
}
