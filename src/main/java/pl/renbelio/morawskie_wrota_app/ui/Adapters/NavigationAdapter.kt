/*
 * Lists Navigation entries as view_item_navigation rows with a name and an icon, and forwards taps
 * to a Listener. The square flag is fixed for the adapter's life and, when true, switches every
 * row to a vertical tile layout during binding. The icon is looked up by name through Image. Each
 * holder keeps the Navigation it last showed for its click handler.
 */
package pl.renbelio.morawskie_wrota_app.ui.Adapters

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.Navigation
import pl.renbelio.morawskie_wrota_app.utils.Image

class NavigationAdapter(private var listener: NavigationAdapter.Listener, private var items: List<Navigation>, private val context: Context, private val square: Boolean) : RecyclerView.Adapter<NavigationAdapter.VerticalRecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalRecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_navigation, parent, false)
        return VerticalRecyclerViewHolder(view)

    }

    override fun onBindViewHolder(holder: VerticalRecyclerViewHolder, position: Int) {
        val current : Navigation = items[position]
        // square never changes after construction, so every row takes the same branch, and a
        // reused holder never has tile settings that must be undone.
        if(square) {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // set layout margins
            lp.topMargin = 30
            lp.bottomMargin = 30
            lp.leftMargin = 30
            lp.rightMargin = 30
            holder.wrap.layoutParams = lp

            holder.wrap.orientation = LinearLayout.VERTICAL
            // In tile mode the image gets a fixed size of 200 by 180 pixels and is cropped to fill
            // it.
            holder.image.layoutParams = LinearLayout.LayoutParams(200,180)
            holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.name.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            holder.name.isAllCaps = true
        }
        try {
            holder.name.text = current.name

            val image = Image(context)
            // The drawable name is the icon with an ic_ prefix, so an icon value of home looks up
            // ic_home.
            holder.image.setImageDrawable(image.getDrawableFromString("ic_" + current.icon))
            holder.item = current
        }
        catch (e: Error) { }

    }

    override fun getItemCount(): Int {
        return items.size

    }

    inner class VerticalRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: Navigation? = null
        var name: TextView
        var wrap : LinearLayout
        var image : ImageView
        init {

            wrap = itemView.findViewById(R.id.item_menu_wrap)
            name= itemView.findViewById(R.id.item_menu_name)
            image = itemView.findViewById(R.id.item_menu_image)
            // The handler reads item at the moment of the tap, so it passes the Navigation from
            // the latest bind that reached the line setting it, or null before any bind has.
            itemView.setOnClickListener { listener.onSelect(item) }
        }
    }

    interface Listener {
        fun onSelect(item: Navigation?)
    }


}
