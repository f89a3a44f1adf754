/*
 * Binds film entries, held as ContentCategory items, into view_item_films rows showing a name and
 * a Glide-loaded banner. Taps go to the Listener with the item last bound to the tapped holder, or
 * null if no bind has happened yet.
 */
package pl.renbelio.morawskie_wrota_app.ui.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.ContentCategory

class FilmsAdapter(private var listener: Listener, private val items: List<ContentCategory>, private val ctx: Context) : RecyclerView.Adapter<FilmsAdapter.VerticalRecyclerViewHolder>() {

    interface Listener {
        fun onSelect(item: ContentCategory?)
    }

    inner class VerticalRecyclerViewHolder : RecyclerView.ViewHolder {
        var item: ContentCategory? = null
        var name: TextView
        var banner: ImageView

        constructor(itemView: View) : super(itemView) {
            name = itemView.findViewById(R.id.view_item_films_name)
            banner = itemView.findViewById(R.id.view_item_films_image)

            itemView.setOnClickListener { listener.onSelect(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_films, parent, false)
        return VerticalRecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: VerticalRecyclerViewHolder, position: Int) {
        try {
            holder.setIsRecyclable(false)
            val item = items[position] //grab the item at the position
            holder.name.text = item.name
            // A missing banner and an exception from starting the Glide load both hide the image
            // view, which leaves only the name in the row.
            if (item.banner != null) {
                try {
                    Glide.with(ctx).load(item.banner).into(holder.banner)
                } catch (e: Exception) {
                    e.printStackTrace()
                    holder.banner.visibility = View.GONE
                }
            } else {
                holder.banner.visibility = View.GONE
            }

            // The click listener reads this field at tap time, so a tap reports the film bound
            // here.
            holder.item = item
        }
        catch (e: Error)
        {

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
