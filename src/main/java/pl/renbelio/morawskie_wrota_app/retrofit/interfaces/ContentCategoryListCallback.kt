/*
 * Callback interface that receives a list of ContentCategory items through onFinish.
 */
package pl.renbelio.morawskie_wrota_app.retrofit.interfaces

import pl.renbelio.morawskie_wrota_app.models.ContentCategory

interface ContentCategoryListCallback {
    fun onFinish(array: List<ContentCategory>)
}
