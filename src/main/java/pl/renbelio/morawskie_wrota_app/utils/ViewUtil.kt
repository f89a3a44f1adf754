/*
 * Converts density-independent pixels to rounded pixels using system display density.
 */
package pl.renbelio.morawskie_wrota_app.utils

import android.content.res.Resources
import kotlin.math.roundToInt

object ViewUtil {

    fun dp2px(dp: Float): Int {
        return (dp * Resources.getSystem().displayMetrics.density).roundToInt()
    }

}
