/*
 * Wraps a platform WebView so that its constructor does all the setup: it configures settings,
 * loads the given HTML fragment inside a fixed page shell, and installs a client. When loading
 * finishes, the client shows the view and injects a script that adds a style element forcing one
 * font, size, line height, left alignment and black text. Every navigation request is cancelled,
 * so only the initial content is ever shown.
 */
package pl.renbelio.morawskie_wrota_app.utils

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient

class WebView(val view: android.webkit.WebView, val ctx: Context, private val htmlBody: String) {

    /**
     * htmlBody goes between htmlStart and htmlEnd unescaped, so it must be a body fragment.
     */
    private val htmlStart = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0'></head><body>"
    private val htmlEnd = "</body></html>"
    private val css = "@import url(\"https://fonts.googleapis.com/css2?family=Mulish&display=swap\"); " +
            "*{line-height: 22px!important; font-size:16px!important; text-align: left!important; color: black!important; " +
            "font-family: Mulish, sans-serif; }"
    /**
     * css sits inside a single-quoted JS string, so it must hold no single quotes or line breaks.
     */
    private val js = "var style = document.createElement('style'); " +
            "style.innerHTML = '" + css + "'; " +
            "document.head.appendChild(style);"

    init {

        view.settings.javaScriptEnabled = true
        view.settings.loadWithOverviewMode = true
        view.settings.useWideViewPort = true
        view.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        view.isScrollbarFadingEnabled = false
        view.loadDataWithBaseURL(null, htmlStart + htmlBody + htmlEnd, "text/html", "UTF-8", null)

        val webSettings = view.settings
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setAppCachePath(ctx.cacheDir.path)
        webSettings.blockNetworkImage = false
        webSettings.loadsImagesAutomatically = true
        // safeBrowsingEnabled exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.safeBrowsingEnabled = true
        }
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.domStorageEnabled = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.allowContentAccess = true
        webSettings.setGeolocationEnabled(true)
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowFileAccess = false

        view.fitsSystemWindows = true

        view.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                // If either call throws, the callback returns early and skips the super call.
                try {
                    view?.visibility = View.VISIBLE
                    view?.evaluateJavascript(js, null)
                } catch (ig: Throwable) {
                    return
                }
                super.onPageFinished(view, url)
            }

            // Returning true cancels the load, so tapped links leave the page unchanged.
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String?): Boolean {
                return true
            }

        }

    }

}
