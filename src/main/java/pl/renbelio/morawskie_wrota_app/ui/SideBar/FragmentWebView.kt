/*
 * When its view is created, the fragment asks the data manager for an info string, passing the
 * fragment's preferences. It hands the result, with the layout's WebView, to the app's WebView
 * helper; onShown only logs.
 */
package pl.renbelio.morawskie_wrota_app.ui.SideBar

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView

import pl.renbelio.morawskie_wrota_app.R
import pl.renbelio.morawskie_wrota_app.base.BaseFragment
import pl.renbelio.morawskie_wrota_app.models.ContentCategory
import pl.renbelio.morawskie_wrota_app.retrofit.interfaces.StringCallback

class FragmentWebView : BaseFragment() {

    override fun getLayout(): Int = R.layout.fragment_web_view
    /**
     * Log tag taken from the runtime class name.
     */
    private val TAG: String = javaClass.simpleName

    override fun onShown(position: Int, content: List<ContentCategory>?, contentCategory: ContentCategory?) {
        Log.i(TAG, "onShown")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The web view is looked up only when the text arrives; once the fragment's view is gone,
        // the text is not shown.
        mainActivity!!.dataManager?.loadInfoString(object : StringCallback {
            override fun onFinish(string: String) {
                val webView = this@FragmentWebView.view?.findViewById<WebView>(R.id.fragment_web_view) ?: return
                // The fully qualified name is needed because android.webkit.WebView is imported
                // under the same simple name.
                pl.renbelio.morawskie_wrota_app.utils.WebView(webView, requireContext(), string)
            }
        }, preferences)
    }
}
