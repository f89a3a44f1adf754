/*
 * Binds ContentCategory items to view_item_planner rows with a banner, a name, a marker icon and
 * three buttons. The planner button is set up by PlannerLogic, and the map and navigation buttons
 * appear only for items that have coordinates. Each holder keeps its bound item. Taps on the row,
 * the map button and the navigation button go to separate Listener callbacks, each with that item.
 */
package pl.renbelio.morawskie_wrota_app.ui.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.ui.planner.PlannerLogic
import pl.renbelio.morawskie_wrota_app.utils.Image

class PlannerAdapter(private var listener: Listener, private val items: List<ContentCategory>, private val ctx: Context, private val planner : PlannerLogic) : RecyclerView.Adapter<PlannerAdapter.VerticalRecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_planner, parent, false)
        return VerticalRecyclerViewHolder(view)

    }



    override fun onBindViewHolder(holder: VerticalRecyclerViewHolder, position: Int) {
        try {
            // The holder is not put back for reuse, so the button visibility and planner state set
            // here stay with this row alone.
            holder.setIsRecyclable(false)
            val current : ContentCategory = items[position]
            val image = Image(ctx)
            holder.name.text = current.name
            image.loadGlideImage(holder.banner, current.banner)

            // Both coordinates must be non-null; an item with only a latitude hides both buttons.
            if(current.latitude != null && current.longitude != null){
                holder.navigation.visibility = View.VISIBLE
                holder.map.visibility = View.VISIBLE
            }
            else {
                holder.navigation.visibility = View.GONE
                holder.map.visibility = View.GONE
            }
            // The item and this row's planner button are passed to PlannerLogic.init with a null
            // third argument; what happens to the button is decided in that class.
            planner.init(current, holder.planner, null)
            holder.category.setImageDrawable(image.getDrawableFromString(current.marker))
            holder.item = current

        }
        catch (e: Error){ }

    }

    override fun getItemCount(): Int {
        return items.size

    }
    /**
     * Views are looked up once per holder. The three click listeners read item only when tapped,
     * so they pass null until a bind reaches the line that sets it.
     */
    inner class VerticalRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var item: ContentCategory? = null
        var banner: ImageView
        var name: TextView
        var category : ImageView
        var planner: ImageButton
        var map: ImageButton
        var navigation: ImageButton

        init {
            banner= itemView.findViewById(R.id.view_item_planner_image)
            name = itemView.findViewById(R.id.view_item_planner_title)
            this.category = itemView.findViewById(R.id.view_item_planner_cat_image)
            this.planner = itemView.findViewById(R.id.view_item_planner_planner)
            this.map = itemView.findViewById(R.id.view_item_planner_map)
            this.navigation = itemView.findViewById(R.id.view_item_planner_navigation)
            itemView.setOnClickListener { listener.onSelect(item) }
            this.map.setOnClickListener { listener.onSelectMap(item) }
            this.navigation.setOnClickListener { listener.onSelectNavigation(item) }
        }
    }

    interface Listener {
        fun onSelect(item: ContentCategory?)
        fun onSelectMap(item: ContentCategory?)
        fun onSelectNavigation(item: ContentCategory?)
        fun reloadPlanner()
    }


}
