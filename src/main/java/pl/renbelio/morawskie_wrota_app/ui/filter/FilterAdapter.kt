/*
 * Renders each ContentCategory as a row with its sub-category name, a marker icon and a switch set
 * from showFilter. Each holder's switch listener passes the holder's current item and new checked
 * state to the Listener. The adapter only reads the categories and never writes them.
 */
package pl.renbelio.morawskie_wrota_app.ui.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.utils.Image

class FilterAdapter(private var listener: Listener, private val array: List<ContentCategory>, private val ctx: Context) : RecyclerView.Adapter<FilterAdapter.VerticalRecyclerViewHolder>() {

    /**
     * FilterDialog implements this and copies the checked state onto the matching categories.
     */
    interface Listener {
        fun onSelect(item: ContentCategory?, checked: Boolean)
    }

    inner class VerticalRecyclerViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

        var item: ContentCategory? = null
        var icon: ImageView = itemView.findViewById(R.id.view_item_filter_img)
        var name: TextView = itemView.findViewById(R.id.view_item_filter_name)
        var switch: SwitchCompat = itemView.findViewById(R.id.view_item_filter_switch)

        init {
            // Reports the holder's current item; nothing is reported before the first bind sets it.
            switch.setOnCheckedChangeListener { buttonView, _ ->
                item?.let { listener.onSelect(it, buttonView.isChecked) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalRecyclerViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_item_filter, parent, false)
        return VerticalRecyclerViewHolder(v)
    }

    override fun onBindViewHolder(holder: VerticalRecyclerViewHolder, position: Int) {
        try {
            // Marking the holder non-recyclable keeps it from being rebound to another position,
            // so its item stays fixed.
            holder.setIsRecyclable(false)
            val content = array[position]
            holder.name.text = content.underCategoriesName
            // This is set before item is assigned below, so on a first bind the listener sees a
            // null item and reports nothing.
            holder.switch.isChecked = content.showFilter
            // The Image helper resolves the icon from the marker string.
            holder.icon.setImageDrawable(Image(ctx).getDrawableFromString(content.marker))
            holder.item = content
        } catch (e: Error) {
        }
    }
    override fun getItemCount(): Int {
        return array.size
    }
}
