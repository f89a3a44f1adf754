/*
 * Fills a RecyclerView with view_item_gallery cells whose GalleryImage banners load through the
 * Picasso singleton. Taps report the cell's position rather than the image itself, so the listener
 * must look the image up in the same list this adapter was given.
 */
package pl.renbelio.morawskie_wrota_app.ui.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.GalleryImage

class GalleryAdapter(private var listener: Listener, private var items: ArrayList<GalleryImage>, ctx: Context): RecyclerView.Adapter<GalleryAdapter.VerticalRecyclerViewHolder>()  {

    var context: Context = ctx

    interface Listener {
        fun onSelect(position: Int)
    }

    inner class VerticalRecyclerViewHolder : RecyclerView.ViewHolder {
        var image: ImageView

        constructor(itemView: View) : super(itemView) {
            image = itemView.findViewById(R.id.item_gallery_image)
            itemView.setOnClickListener {
                // adapterPosition is read at tap time, giving the cell's current place in the
                // adapter rather than the position it was first bound at.
                listener.onSelect(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_gallery, parent, false)
        return VerticalRecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: VerticalRecyclerViewHolder, position: Int) {
        val item: GalleryImage = items.get(position)
        try {
            // A null banner clears the image view, so a reused holder shows no earlier picture.
            Picasso.get().load(item.banner).into(holder.image)
        } catch (e: Exception) {
            // A failed load call is only printed; the cell is still shown with whatever its image
            // view already holds.
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }
}
