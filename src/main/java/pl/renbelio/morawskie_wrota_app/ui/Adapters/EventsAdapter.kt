/*
 * Shows event items as view_item_calendar rows with an image, a title, a date range and a short
 * plain-text description. The holder's click listener passes the bound item to the Listener, so it
 * relies on onBindViewHolder having stored holder.item. Descriptions arrive as HTML that html2text
 * flattens with Jsoup before they are cut to a preview, and banners load with Glide from the
 * adapter's context.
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

import org.jsoup.Jsoup

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.ContentCategory

class EventsAdapter(private var listener: Listener, array: List<ContentCategory>, ctx: Context) : RecyclerView.Adapter<EventsAdapter.VerticalRecyclerViewHolder>() {
    private var items: List<ContentCategory> = array
    var context: Context = ctx

    interface Listener {
        fun onSelect(item: ContentCategory)
    }

    inner class VerticalRecyclerViewHolder : RecyclerView.ViewHolder {
        var item: ContentCategory? = null
        var image: ImageView
        var title: TextView
        var subTitle: TextView
        var desc: TextView

        constructor(itemView: View) : super(itemView) {
            image = itemView.findViewById(R.id.view_item_calendar_image)
            title = itemView.findViewById(R.id.view_item_calendar_title)
            subTitle = itemView.findViewById(R.id.view_item_calendar_sub_title)
            desc = itemView.findViewById(R.id.view_item_calendar_desc)
            itemView.setOnClickListener {
                listener.onSelect(item!!)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_calendar, parent, false)
        return VerticalRecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: VerticalRecyclerViewHolder, position: Int) {
        val item: ContentCategory = items[position] //grab the item at the position
        try {
            holder.setIsRecyclable(false)
            holder.title.text = item.name
            // Both dates are needed. If either is null the subtitle is blank, otherwise it reads
            // "start - end".
            holder.subTitle.text = if (item.eventStartDate == null || item.eventEndDate == null) "" else item.eventStartDate + " - " + item.eventEndDate
            // The HTML is flattened before it is cut, so the 100-character limit counts visible
            // text only: "<p>Hi <b>all</b></p>" becomes "Hi all".
            holder.desc.text = if (item.desc != null) html2text(item.desc!!).take(100) else ""
            // With no banner the image view is left as the layout inflated it; a Glide exception
            // is printed and the row still gets its item.
            if (item.banner != null) {
                try {
                    Glide.with(context).load(item.banner).into(holder.image)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            holder.item = item
        }
        catch (e: Error)
        {

        }
    }

    private fun html2text(html: String): String {
        // Jsoup parses the string as a document and returns its combined visible text with tags
        // dropped and whitespace normalised.
        return Jsoup.parse(html).text()
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
