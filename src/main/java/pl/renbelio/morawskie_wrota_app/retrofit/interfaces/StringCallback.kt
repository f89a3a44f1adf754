/*
 * Callback interface that receives a single string through onFinish.
 */
package pl.renbelio.morawskie_wrota_app.retrofit.interfaces

interface StringCallback {
    fun onFinish(string: String)
}
