/*
 * Declares the planner operations: saving and removing content items, reading a stored category's
 * list, and binding an add/remove button to an item.
 */
package pl.renbelio.morawskie_wrota_app.ui.planner

import android.widget.ImageButton
import android.widget.TextView

import pl.renbelio.morawskie_wrota_app.models.ContentCategory

interface Planner {
    fun addToPlanner(item : ContentCategory)
    fun removeFromPlanner(item: ContentCategory)
    fun getListByCategory(category: String) : List<ContentCategory>
    fun init(item: ContentCategory, button : ImageButton, textView: TextView?)
}
