/*
 * Callback interface that receives a list of MyPolyline objects through onFinish.
 */
package pl.renbelio.morawskie_wrota_app.retrofit.interfaces

import pl.renbelio.morawskie_wrota_app.models.MyPolyline

interface MyPolylineCallback {
    fun onFinish(array: List<MyPolyline>)
}
