/*
 * Builds a non-cancelable dialog listing the unique sub-categories of a list; only its close
 * button dismisses it. show inflates the layout, lets initAdapter fill the RecyclerView, then
 * creates and shows the dialog. Toggling a switch writes showFilter onto every entry with that
 * name and returns the whole list to the FilterCallback.
 */
package pl.renbelio.morawskie_wrota_app.ui.filter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.ContentCategory

class FilterDialog(private var context: Context, private val layoutInflater: LayoutInflater) : Filter {

	private var dialog: AlertDialog? = null
	private var adapter: FilterAdapter? = null

	override fun show(array: List<ContentCategory>, title: String, callback: FilterCallback) {
		val builder = AlertDialog.Builder(context)
		val view: View = layoutInflater.inflate(R.layout.view_category_filter, null)
		builder.setView(view)
		builder.setCancelable(false)
		val mTitle: TextView = view.findViewById(R.id.dialog_filter_name)
		mTitle.text = title
		val close: ImageButton = view.findViewById(R.id.dialog_filter_close)
		close.setOnClickListener { dialog!!.dismiss() }
		val listView: RecyclerView = view.findViewById(R.id.dialog_filter_rv)
		initAdapter(listView, array, callback)
		dialog = builder.create()
		dialog!!.show()
	}

	override fun initAdapter(view: RecyclerView, array: List<ContentCategory>, callback: FilterCallback) {
		val listener: FilterAdapter.Listener = object : FilterAdapter.Listener {
			override fun onSelect(item: ContentCategory?, checked: Boolean) {
				// Names can repeat in array, so every duplicate gets the flag, not only the row
				// shown; with two Parks entries, both change.
				for (content in array) {
					if (content.underCategoriesName == item?.underCategoriesName) {
						content.showFilter = checked
					}
				}
				callback.onSelect(array)
			}
		}

		val filter = ArrayList<ContentCategory>()
		for (item in array) {
			// Drops entries whose name is empty, a single space or null, or whose marker is null.
			if (item.underCategoriesName != "" && item.underCategoriesName != " " && item.underCategoriesName != null && item.marker != null) {
				filter.add(item)
			}
		}
		// keep only the first entry for each sub-category name
		val keys: MutableSet<String?> = HashSet()
		val arr: ArrayList<ContentCategory> = ArrayList()
		for (cat in filter) {
			// HashSet.add returns false for a name already seen, so [Parks A, Parks B, Museums]
			// yields rows for Parks A and Museums.
			if (keys.add(cat.underCategoriesName)) {
				arr.add(cat)
			}
		}
		adapter = FilterAdapter(listener, arr, context)

		view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		view.setHasFixedSize(true)
		view.adapter = adapter
	}
}
