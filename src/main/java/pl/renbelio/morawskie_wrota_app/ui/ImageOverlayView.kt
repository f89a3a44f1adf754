/*
 * Overlay for an image viewer that inflates overlay_view into itself and exposes its title,
 * navigation and share views for callers to fill or wire.
 */
package pl.renbelio.morawskie_wrota_app.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.utils.Events

class ImageOverlayView(context: Context) : RelativeLayout(context) {

    var title: TextView?
    var buttonNav: ImageView?
    var buttonShare: ImageView?


    init {
        View.inflate(context, R.layout.overlay_view, this)
        title      = findViewById<TextView>(R.id.image_title)
        buttonNav     = findViewById<ImageView>(R.id.image_nav)
        buttonShare = findViewById<ImageView>(R.id.image_share)
    }

    /**
     * Only the share button gets a listener here; calling again replaces it, so the latest content
     * is what gets shared.
     */
    fun showShareButton(content: String) {
            buttonShare?.setOnClickListener {
                Events(context).shareContent(content)
            }
    }
}
