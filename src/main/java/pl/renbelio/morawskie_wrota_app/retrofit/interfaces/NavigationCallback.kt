/*
 * Callback interface that receives a list of Navigation objects through onFinish.
 */
package pl.renbelio.morawskie_wrota_app.retrofit.interfaces

import pl.renbelio.morawskie_wrota_app.models.Navigation

interface NavigationCallback {
    fun onFinish(array: List<Navigation>)
}
