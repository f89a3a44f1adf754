/*
 * The top-bar controls TopBar provides: drawer toggle and close, title access, back-button
 * visibility.
 */
package pl.renbelio.morawskie_wrota_app.ui.topBar

interface TopBarInterface {
    fun drawerToggle()
    fun closeDrawer()

    fun getTitle(): String
    fun setTitle(title: String)
    fun showBackButton()
    fun hideBackButton()
}
