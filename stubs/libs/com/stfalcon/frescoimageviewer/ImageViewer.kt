/*
 * Stand-in for com.stfalcon:frescoimageviewer, which no registry here serves: only what
 * FragmentGallery calls. It shows the images full screen on the given background, starting at the
 * given one, with the overlay on top; swiping moves between them, and the listener is told each
 * position shown, the first included.
 */
package com.stfalcon.frescoimageviewer

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

class ImageViewer {

    fun interface OnImageChangeListener {
        fun onImageChange(position: Int)
    }

    class Builder<T>(private val context: Context?, private val images: List<T>) {
        private var startPosition = 0
        private var backgroundColor = 0
        private var overlayView: View? = null
        private var imageChangeListener: OnImageChangeListener? = null

        fun setStartPosition(position: Int) = apply { startPosition = position }

        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun setOverlayView(view: View) = apply { overlayView = view }

        fun setImageChangeListener(listener: OnImageChangeListener) = apply { imageChangeListener = listener }

        fun show() {
            val context = context!!
            val pager = RecyclerView(context)
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            pager.layoutManager = layoutManager
            pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    // Each page is a plain SimpleDraweeView fitted to the screen, so images here
                    // cannot be pinch-zoomed or swiped away, both of which the stfalcon viewer
                    // supports.
                    val image = SimpleDraweeView(context)
                    image.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                    image.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                    return object : RecyclerView.ViewHolder(image) {}
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as SimpleDraweeView).setImageURI(images[position]?.toString())
                }

                override fun getItemCount() = images.size
            }
            PagerSnapHelper().attachToRecyclerView(pager)
            pager.scrollToPosition(startPosition)
            var shown = startPosition
            pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION && position != shown) {
                        shown = position
                        imageChangeListener?.onImageChange(position)
                    }
                }
            })

            val root = FrameLayout(context)
            root.setBackgroundColor(backgroundColor)
            root.addView(pager, MATCH_PARENT, MATCH_PARENT)
            overlayView?.let { root.addView(it, MATCH_PARENT, MATCH_PARENT) }
            val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(root)
            dialog.show()
            imageChangeListener?.onImageChange(startPosition)
        }
    }
}
