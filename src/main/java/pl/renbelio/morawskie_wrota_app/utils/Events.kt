/*
 * Starts outside activities from the given Context: a browser view of a URL, Google Maps
 * navigation, a phone call, a plain-text share sheet and a YouTube video. Each method builds an
 * Intent and starts it at once. Only openURL catches launch failures, and it just logs them.
 * watchYoutubeVideo tries the YouTube app scheme first and opens the web watch page if no activity
 * handles that scheme.
 */
package pl.renbelio.morawskie_wrota_app.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat

import java.io.IOException

import pl.renbelio.morawskie_wrota_app.R

class Events (private val context: Context) {

    fun openURL(urls: String?) {
        try {
            if (urls == null) {
                Log.e("openURL", "null")
                return
            }

            val url = if (urls.startsWith("www")) {
                "http://$urls"
            } else {
                urls
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            val b = Bundle()
            b.putBoolean("new_window", true)
            intent.putExtras(b)

            // Any Exception or Error thrown while starting the activity is only logged, so the
            // caller gets no sign of failure.
            this.context.startActivity(intent)
        } catch (e: IOException) {
            Log.e("openURL", "failed open url")
        } catch (e: Error) {
            Log.e("openURL", "failed open url")
        } catch (e: Exception) {
            Log.e("openURL", "failed open url")
        }

    }

    fun openGoogleNav(coordinate: String?) {

        // The coordinate goes into the URI unchanged. A null coordinate becomes the text "null"
        // through the string template.
        val gmmIntentUri = Uri.parse("google.navigation:q=$coordinate")

        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

        // Pinning the Maps package means the launch throws ActivityNotFoundException when that app
        // is absent, and nothing here catches it.
        mapIntent.setPackage("com.google.android.apps.maps")
        ContextCompat.startActivity(context, mapIntent, null)

    }

    fun makeCall(number: String?) {

        // A null number throws here because of the non-null assertion. Spaces are removed, so "600
        // 100 200" dials "600100200".
        val uri = Uri.parse("tel:" + number!!.replace(" ", "", true))
        val intent = Intent(Intent.ACTION_CALL, uri)
        ContextCompat.startActivity(context, intent, null)

    }

    fun shareContent(address : String?) {
        val sendIntent = Intent()

        sendIntent.action = Intent.ACTION_SEND

        sendIntent.type = "text/plain"

        // A null address is shared as the text "null".
        sendIntent.putExtra(Intent.EXTRA_TEXT, "$address")

        ContextCompat.startActivity(context, Intent.createChooser(sendIntent, context.getString(R.string.app_name)), null)
    }

    fun watchYoutubeVideo(id: String) {
        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
        val webIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://www.youtube.com/watch?v=$id")
        )
        // If the app scheme has no handler, the web URL is tried. A failure there is not caught.
        try {
            context.startActivity(appIntent)
        } catch (ex: ActivityNotFoundException) {
            context.startActivity(webIntent)
        }

    }

}
