/*
 * Receives the category list, with updated showFilter flags, when a filter changes.
 */
package pl.renbelio.morawskie_wrota_app.ui.filter

import pl.renbelio.morawskie_wrota_app.models.ContentCategory

interface FilterCallback {
	fun onSelect(array: List<ContentCategory>)
}
