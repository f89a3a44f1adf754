/*
 * Turns a list of ContentCategory items into view_item_home cards that show a name, a banner image
 * and a marker drawable, and reports taps to a Listener. Each holder finds its views once. Binding
 * reads from items and context, which are set from the constructor arguments while the adapter is
 * built, before any bind can run.
 */
package pl.renbelio.morawskie_wrota_app.ui.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.utils.Image

class HorizontalContentAdapter (private var listener: Listener, array: List<ContentCategory>, ctx : Context) : RecyclerView.Adapter<HorizontalContentAdapter.VerticalRecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_home, parent, false)
        return VerticalRecyclerViewHolder(view)

    }

    override fun onBindViewHolder(holder: VerticalRecyclerViewHolder, position: Int) {
        val current : ContentCategory = items[position]
        // Image is built from the current value of context, which is a public var, so assigning a
        // new context changes the one used by later binds.
        val image = Image(context)

        try{
            holder.name.text = current.name
            image.loadGlideImage(holder.image, current.banner)
            holder.categories.setImageDrawable(image.getDrawableFromString(current.marker))

            // item is set last, and the click handler reads it only when the card is tapped, so a
            // tap passes null until a bind has succeeded.
            holder.item = current
        }

        catch (e:Error) { e.printStackTrace() }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class VerticalRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: ContentCategory? = null
        var name: TextView
        var image : ImageView
        var categories : ImageView


        init {
            name= itemView.findViewById(R.id.view_item_home_title)
            image = itemView.findViewById(R.id.view_item_home_image)
            categories = itemView.findViewById(R.id.view_item_home_category_image)
            itemView.setOnClickListener { listener.onSelect(item) }
        }
    }

    interface Listener {
        fun onSelect(item: ContentCategory?)
    }

    private var items: List<ContentCategory> = array

    var context: Context = ctx

}
