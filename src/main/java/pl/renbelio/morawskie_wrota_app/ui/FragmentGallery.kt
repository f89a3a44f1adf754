/*
 * Shows the images of one gallery in a three-column grid and opens a full-screen viewer when an
 * image is tapped. When the view is created, it configures and initialises Fresco and asks the
 * data manager for all galleries. It then copies the chosen gallery's images into items and builds
 * the grid. Both the grid adapter and the viewer are fed from items. A viewer page position is
 * used directly as an index into items, so the two must stay in the same order.
 */
package pl.renbelio.morawskie_wrota_app.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig
import com.stfalcon.frescoimageviewer.ImageViewer
import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.base.BaseFragment
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.models.Gallery
import pl.renbelio.morawskie_wrota_app.models.GalleryImage
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.GalleryCallback
import pl.renbelio.morawskie_wrota_app.ui.Adapters.GalleryAdapter
import pl.renbelio.morawskie_wrota_app.utils.GreedDecoration
import pl.renbelio.morawskie_wrota_app.utils.ViewUtil

class FragmentGallery : BaseFragment() {
    private val TAG = javaClass.simpleName

    override fun getLayout() = layout

    private val layout = R.layout.fragment_list_view
    private lateinit var adapter: GalleryAdapter

    /**
     * This is built in initAdapter and reused on every tap. It stays null until the gallery load
     * has answered.
     */
    private var imageViewer: ImageViewer.Builder<Any>? = null
    private var items = ArrayList<GalleryImage>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Progressive JPEG, downsampling, and resizing and rotation for network images are set
        // before Fresco is initialised, because the viewer draws its images through Fresco.
        val config = ImagePipelineConfig.newBuilder(requireContext())
            .setProgressiveJpegConfig(SimpleProgressiveJpegConfig())
            .setResizeAndRotateEnabledForNetwork(true)
            .setDownsampleEnabled(true)
            .build()
        Fresco.initialize(context, config)

        mainActivity!!.dataManager?.loadGallery(object : GalleryCallback {
            override fun onFinish(array: List<Gallery>) {
                // Only the first gallery titled "Przyroda" is shown; without one, the grid is
                // empty. A load that answers after the view is gone builds no grid.
                items.clear()
                items.addAll(array.firstOrNull { it.title == "Przyroda" }?.pointArray.orEmpty())
                if (this@FragmentGallery.view != null) initAdapter()
            }

        }, preferences)

    }

    private fun initAdapter() {
        // The viewer receives each item's banner, collected in the same order as items.
        val images = arrayListOf<Any>()
        items.forEach { item ->
            images += item.banner.orEmpty()
        }
        imageViewer = ImageViewer.Builder(
            context,
            images
        )
        val listener = object : GalleryAdapter.Listener {
            // The viewer opens at the tapped cell's position. On every page change, the overlay
            // title and share button take the name of the item found in items at that page's
            // position.
            override fun onSelect(position: Int) {
                val overlayView = ImageOverlayView(requireContext())

                imageViewer!!
                    .setStartPosition(position)
                    .setBackgroundColor(resources.getColor(R.color.colorPrimary))
                    .setOverlayView(
                        overlayView
                    )
                    .setImageChangeListener { position ->
                        overlayView.title?.setText(items[position].name)
                        overlayView.showShareButton(
                            items[position].name.toString()
                        )
                    }
                    .show()
            }
        }
        adapter = GalleryAdapter(listener, items, requireContext())
        // Uses three columns, which matches the column count given to GreedDecoration along with
        // an 8 dp spacing.
        val manager = GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.fragment_list_view_rv)
            .addItemDecoration(GreedDecoration(ViewUtil.dp2px(8f), 3))
    }

    /**
     * Nothing is taken from onShown, because the gallery content does not depend on the position
     * or the category.
     */
    override fun onShown(position: Int, array: List<ContentCategory>?, item: ContentCategory?) {}
}
