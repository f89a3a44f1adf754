/*
 * Shows a row of language flags and reports which one is tapped. Each list entry is a language
 * code. Binding stores the code on the holder and loads the drawable named flag_ plus that code.
 * The holder's click listener then passes the stored code to the caller's Listener.
 */
package pl.renbelio.morawskie_wrota_app.Activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import pl.renbelio.morawskie_wrota_app.R

class LangAdapter(private var listener: Listener, private val array: List<String>,
                  private val ctx: Context) :
        RecyclerView.Adapter<LangAdapter.VerticalRecyclerViewHolder>() {


    interface Listener {
        fun onSelect(lang: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalRecyclerViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_lang, parent, false)
        return VerticalRecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: VerticalRecyclerViewHolder, position: Int) {

        try {
            // Holders are kept out of the recycle pool, so each bound view keeps its own code and
            // image.
            holder.setIsRecyclable(false)
            holder.flag = array[position]
            // getIdentifier returns 0 when no such drawable exists, and getDrawable then throws.
            // The catch below leaves that item's image unset.
            holder.img.setImageDrawable(ctx.resources.getDrawable(
                ctx.resources.getIdentifier("flag_"+array[position],"drawable",
                    ctx.packageName)))


        }catch (e: Exception){

        }

    }

    override fun getItemCount(): Int {
        return array.size
    }

    inner class VerticalRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var flag :String= ""
        var img :ImageView

        init {
            img = itemView.findViewById(R.id.launch_lang_button)
           // The listener reads flag when the tap happens, so it reports the code from the latest
           // bind rather than the empty initial value.
           img.setOnClickListener ({
              listener.onSelect(flag)
            })
        }
    }
}
