/*
 * Receives Map's events: readiness, marker selection and its clearing, and route distance and
 * duration.
 */
package pl.renbelio.morawskie_wrota_app.ui.Map

import pl.renbelio.morawskie_wrota_app.models.ContentCategory

interface MapCallback {
    fun inited()
    fun select(item: ContentCategory?)
    fun unSelect()
    fun showDirections(totalDistance: String, totalDuration: String)
}
