/*
 * Loads the custom theme image with Glide, crops it to the display, and sets it as the window
 * background; get() blocks, so only the final step runs on Main.
 */
package app.util2

import android.app.Activity
import com.cydaria.components.options.Options
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

suspend fun themeBackgroundLoader(activity: Activity) {
    try {
        val size = app.util2.ThemeUtils.getDisplaySize(activity, false)

        val background = Options.customTheme ?: return

        val target = Glide.with(activity.applicationContext)
            .load(background)
            .centerCrop()
            .submit(min(size.y, size.x), max(size.y, size.x))
            .get()

        withContext(Dispatchers.Main) {
                activity.window.setBackgroundDrawable(target)
        }
    } catch (e: Throwable) {
        // Any failure leaves the theme without a custom background.
    }
}
