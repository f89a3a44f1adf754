/*
 * Callback interface that receives a list of strings through onFinish.
 */
package pl.renbelio.morawskie_wrota_app.retrofit.interfaces

interface LanguageCallback {
    fun onFinish(array: List<String>)
}
