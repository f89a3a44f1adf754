/*
 * Shows a list of ContentCategory items as view_item_games rows, each with a title, a banner image
 * loaded through Image, a plain-text description and a marker drawable. onCreateViewHolder
 * inflates a row, and the holder looks up its views once. onBindViewHolder fills those views from
 * items[position] and stores the item on the holder. A tap on a row passes that stored item to the
 * Listener given to the constructor.
 */
package pl.renbelio.morawskie_wrota_app.ui.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.jsoup.Jsoup
import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.utils.Image

class GamesAdapter(private var listener: GamesAdapter.Listener, private val items: List<ContentCategory>, private val ctx: Context) : RecyclerView.Adapter<GamesAdapter.VerticalRecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_games, parent, false)
        return VerticalRecyclerViewHolder(view)

    }

    override fun onBindViewHolder(holder: VerticalRecyclerViewHolder, position: Int) {
        try {
            // Because the holder is marked not recyclable, RecyclerView will not reuse it for
            // another position, so each bound row keeps its own views and item.
            holder.setIsRecyclable(false)
            val current : ContentCategory = items[position]
            val image = Image(ctx)
            holder.title.text = current.name
            image.loadGlideImage(holder.background, current.banner)
            // Jsoup parses desc as HTML, and text() keeps only the text content, so no markup is
            // shown; a null desc gives empty text.
            holder.desc.text = Jsoup.parse(current.desc ?: "").text()
            holder.catImage.setImageDrawable(image.getDrawableFromString(current.marker))
            holder.item = current
        }
        catch (e: Error) { }

    }

    override fun getItemCount(): Int {
        return items.size

    }

    inner class VerticalRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: ContentCategory? = null
        var background: ImageView
        var catImage : ImageView
        var title: TextView
        var desc: TextView

        init {
            background = itemView.findViewById(R.id.view_item_background)
            catImage = itemView.findViewById(R.id.view_item_category_image)
            title= itemView.findViewById(R.id.view_item_title)
            desc = itemView.findViewById(R.id.view_item_desc)
            itemView.setOnClickListener { listener.onSelect(item) }

        }
    }

    interface Listener {
        fun onSelect(item: ContentCategory?)
    }


}
