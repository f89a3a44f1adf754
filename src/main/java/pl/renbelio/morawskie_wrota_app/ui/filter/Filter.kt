/*
 * Contract for a category filter: show it with a title, or fill a RecyclerView, reporting through
 * FilterCallback.
 */
package pl.renbelio.morawskie_wrota_app.ui.filter

import androidx.recyclerview.widget.RecyclerView

import pl.renbelio.morawskie_wrota_app.models.ContentCategory

interface Filter {
	fun show(array: List<ContentCategory>, title: String, callback: FilterCallback)
	fun initAdapter(view: RecyclerView, array: List<ContentCategory>, callback: FilterCallback)
}
