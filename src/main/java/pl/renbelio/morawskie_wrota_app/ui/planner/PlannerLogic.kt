/*
 * Keeps planner lists in Preferences, one list per category, stored under the item's idCategory
 * turned into a string. It also binds an ImageButton and an optional label to an item. init reads
 * the stored list, shows the "remove" or "add" state, and installs a click listener. That listener
 * changes storage and then calls init again, which redraws the button and swaps in the opposite
 * listener. Every add or remove reads the whole list, changes it in memory and writes it all back.
 */
package pl.renbelio.morawskie_wrota_app.ui.planner

import android.content.Context
import android.widget.ImageButton
import android.widget.TextView

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.utils.Preferences

class PlannerLogic(ctx: Context) : Planner {

    private val context = ctx
    private val preferences = Preferences(context)

    /**
     * Appends with no duplicate check, so adding an item whose id is already stored keeps both
     * entries.
     */
    override fun addToPlanner(item: ContentCategory) {
        val data = preferences.getPlannerArray("${item.idCategory}")
        data.add(item)
        preferences.putPlannerArray(data, "${item.idCategory}")
    }

    /**
     * Rebuilds the list without every entry whose id equals item.id, so all duplicates of that id
     * go at once. Only tempList is written back.
     */
    override fun removeFromPlanner(item: ContentCategory) {
        val tempList = arrayListOf<ContentCategory>()
        val data = preferences.getPlannerArray("${item.idCategory}")
        for (element in data) {
            if (item.id != element.id) {
                tempList.add(element)
            }
        }
        data.remove(item)
        preferences.putPlannerArray(tempList, "${item.idCategory}")
    }

    override fun getListByCategory(category: String): List<ContentCategory> {
        return preferences.getPlannerArray(category)
    }

    private fun setUI(button : ImageButton, textView: TextView?, state : Boolean){
        if(state){
            button.setImageDrawable(context.getDrawable(R.drawable.ic_planner_remove))
            if (textView != null) {
                textView.text = context.getText(R.string.button_planner_remove)
            }
        }else{
            button.setImageDrawable(context.getDrawable(R.drawable.ic_planner_add))
            if (textView != null) {
                textView.text = context.getText(R.string.button_planner_add)
            }
        }
    }

    /**
     * The stored list is copied into a fresh ArrayList before scanning. A match needs both id and
     * idCategory to be equal.
     */
    override fun init(item: ContentCategory, button: ImageButton, textView: TextView?) {
        val data = arrayListOf<ContentCategory>()
        data.addAll(preferences.getPlannerArray("${item.idCategory}"))
        for (i in data){
            if(item.id == i.id && item.idCategory == i.idCategory){
                setUI(button, textView, true)
                button.setOnClickListener {
                    removeFromPlanner(item)
                    init(item, button, textView)
                }
                // Returning here keeps the "add" state and its listener below from replacing the
                // "remove" binding just set.
                return
            }
        }
        setUI(button, textView,false)
        button.setOnClickListener {
            addToPlanner(item)
            init(item, button, textView)
        }
    }
}
