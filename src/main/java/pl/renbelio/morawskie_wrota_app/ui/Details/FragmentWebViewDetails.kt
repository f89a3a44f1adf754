/*
 * Shows the details of one content item. onShown stores the item and list position, and
 * onViewCreated reads them to fill the title, render the description HTML and reveal
 * position-specific views. onShown must run before the view is created; otherwise item is still
 * null and item!!.desc throws a NullPointerException.
 */
package pl.renbelio.morawskie_wrota_app.ui.Details

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.base.BaseFragment
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.utils.Events
import pl.renbelio.morawskie_wrota_app.utils.Image

class FragmentWebViewDetails: BaseFragment() {

    override fun getLayout() = R.layout.fragment_web_view_detail

    private val TAG = javaClass.simpleName
    private var item : ContentCategory? = null
    /**
     * The default of -1 matches neither when branch, so only the title and description appear.
     */
    private var position : Int = -1

    /**
     * The content list is ignored; only the single item and its position are kept.
     */
    override fun onShown(position: Int, content: List<ContentCategory>?, contentCategory: ContentCategory?) {
        this.item = contentCategory
        this.position = position
        Log.i(TAG, "onShown")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top bar title and the in-layout title both fall back to an empty string when the
        // item or its name is null.
        mainActivity!!.topBar.setTitle(item?.name ?: "")
        requireView().findViewById<TextView>(R.id.detail_web_view_title)
            .text = item?.name ?: ""
        // The helper is constructed only for its side effect of loading the description HTML into
        // the view.
        pl.renbelio.morawskie_wrota_app.utils.WebView(
            requireView().findViewById(R.id.detail_web_view_html),
            requireContext(),
            item!!.desc ?: ""
        )
        // Position 0 shows the banner with a link button, position 1 an embedded YouTube video
        when(position){
            0->{
                requireView().findViewById<ImageView>(R.id.detail_web_view_image).apply {
                    visibility = View.VISIBLE
                    Image(requireContext()).loadGlideImage(this, item?.banner)
                }
                requireView().findViewById<Button>(R.id.detail_web_view_game_button).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // The listener reads item when clicked, not when it is set up.
                        Events(requireContext()).openURL(item?.linkWww)
                    }
                }
            }
            1->{
                requireView().findViewById<WebView>(R.id.detail_web_view).apply {
                    visibility = View.VISIBLE
                    // The item's videoWidget value becomes the path segment of the embed URL
                    // inside an iframe that fills the view.
                    pl.renbelio.morawskie_wrota_app.utils.WebView(
                        this,
                        requireContext(),
                        "<iframe width='100%' height='100%' src='https://www.youtube.com/embed/${item?.videoWidget}' frameborder='0' allow='accelerometer; autoplay;'></iframe>"
                    )
                }
            }
        }
    }

}
