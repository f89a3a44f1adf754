/*
 * Callback interface that receives a list of Gallery objects through onFinish.
 */
package pl.renbelio.morawskie_wrota_app.retrofit.interfaces

import pl.renbelio.morawskie_wrota_app.models.Gallery

interface GalleryCallback {
    fun onFinish(array: List<Gallery>)
}
