/*
 * Binds ContentCategory items into view_item_content rows for a RecyclerView, each with a title,
 * banner, category icon and action buttons. Each holder wires its click listeners once in its
 * constructor, and onBindViewHolder later stores the bound item on the holder so those listeners
 * can report it. Map and navigation appear only for items with coordinates, filter and gallery
 * only on the first row, and the planner button is handed to the caller's PlannerLogic.
 */
package pl.renbelio.morawskie_wrota_app.ui.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.ui.planner.PlannerLogic
import pl.renbelio.morawskie_wrota_app.utils.Image

class ContentAdapter(private var listener: Listener, private val items: List<ContentCategory>,
                     private val ctx: Context, private val showGallery: Boolean, private val planner: PlannerLogic) : RecyclerView.Adapter<ContentAdapter.VerticalRecyclerViewHolder>() {

    /**
     * Callbacks for row actions; the ones taking an item receive the holder's item, which is null
     * until the holder has been bound.
     */
    interface Listener {
        fun onSelect(item: ContentCategory?)
        fun onSelectMap(item: ContentCategory?)
        fun onSelectNavigation(item: ContentCategory?)
        fun onSelectFilter()
        fun onSelectGallery()
    }

    inner class VerticalRecyclerViewHolder : RecyclerView.ViewHolder {
        var item: ContentCategory? = null
        var banner: ImageView
        var name: TextView
        var category: ImageView
        var planner: ImageButton
        var map: ImageButton
        var navigation: ImageButton
        var filter: LinearLayout
        var gallery: FrameLayout
        constructor(itemView: View) : super(itemView) {
            banner = itemView.findViewById(R.id.view_item_content_image)
            name = itemView.findViewById(R.id.view_item_content_title)
            category = itemView.findViewById(R.id.view_item_content_cat_image)
            planner = itemView.findViewById(R.id.view_item_content_planner)
            map = itemView.findViewById(R.id.view_item_content_map)
            navigation = itemView.findViewById(R.id.view_item_content_navigation)
            filter = itemView.findViewById(R.id.view_item_content_filter)
            gallery = itemView.findViewById(R.id.view_item_content_gallery)

            // These listeners read holder.item when tapped, not when set up, so each tap reports
            // the item last bound to this holder.
            itemView.setOnClickListener { listener.onSelect(item) }
            map.setOnClickListener {listener.onSelectMap(item)}
            navigation.setOnClickListener {listener.onSelectNavigation(item)}
            filter.setOnClickListener { listener.onSelectFilter() }
            gallery.setOnClickListener { listener.onSelectGallery() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_content, parent, false)
        return VerticalRecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: VerticalRecyclerViewHolder, position: Int) {
       try {
           // Marking the holder not recyclable keeps RecyclerView from putting it back in its pool
           // for reuse by another position.
           holder.setIsRecyclable(false)
           val item = items[position] //grab the item at the position

           val image = Image(ctx)
           holder.name.text = item.name ?: ""
           image.loadGlideImage(holder.banner, item.banner)
           holder.category.setImageDrawable(image.getDrawableFromString(item.marker))
           // Both coordinates must be nonzero: an item at latitude 49.6 and longitude 0.0 hides
           // the map and navigation buttons.
           if(item.latitude != 0.0 && item.longitude != 0.0) {
               holder.navigation.setVisibility(View.VISIBLE)
               holder.map.setVisibility(View.VISIBLE)
           } else {
               holder.navigation.setVisibility(View.GONE)
               holder.map.setVisibility(View.GONE)
           }

           // Only the first row turns on the filter, and the gallery as well when showGallery is
           // true; nothing here hides them on other rows, so those keep the visibility the
           // inflated layout gives them.
           if(position == 0) {
               holder.filter.setVisibility(View.VISIBLE)
               if(showGallery)
                   holder.gallery.setVisibility(View.VISIBLE)
           }

           // PlannerLogic sets up the planner button for this item, with null passed as its third
           // argument.
           planner.init(item, holder.planner, null)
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
