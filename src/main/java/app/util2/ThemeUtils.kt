/*
 * Helpers that apply the theme chosen in Options to an activity, color its status bar, set up a
 * toolbar and convert dp to pixels. applyThemeFromOptions picks a style and bar color, then hands
 * off to applyTheme or, for the transparent themes, applyThemeWithBackground, which also starts an
 * asynchronous window background load; both end in applyStatusBarColor. Screen width is measured
 * once and kept in cachedWidth, shared by all callers.
 */
package app.util2

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.toColorInt
import com.applovin.impl.a.a.c_2
import com.cydaria.components.options.Options
import freemusic.player.R
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ThemeUtils {

    private val mtNextId = AtomicInteger(1)
    private val lazyPrimary by lazy {
        runCatching {
            "${Options.primaryColor}".toColorInt()
        }.getOrNull()
    }
    private val lazySecondary by lazy {
        runCatching {
            "${Options.secondaryColor}".toColorInt()
        }.getOrNull()
    }
    /**
     * Zero means not yet measured; getScreenWidth fills it on the first call and never refreshes
     * it, so a rotation leaves the old width.
     */
    var cachedWidth: Int=0
    var cachedHeight: Int=0

    /**
     * True returns the whole physical display via getRealSize; false returns the area available to
     * the app, which is smaller when system bars take space.
     */
    fun getDisplaySize(context: Context, showToolbar: Boolean): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()

        if (showToolbar) {//full screen
            display.getRealSize(size)
        } else {
            display.getSize(size) //min
        }
        return size
    }

    fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 rounds to nearest: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75,
        // truncated to 26.
        return (dp.toFloat() * density + 0.5f).toInt()
    }

    fun getScreenWidth(context: AppCompatActivity): Int {
        if (cachedWidth == 0) {
            val display = DisplayMetrics()
            val manager = context.applicationContext.getSystemService("window") as WindowManager
            // API 30 and up reads the current window bounds; older versions fall back to the
            // deprecated display metrics.
            cachedWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                manager.currentWindowMetrics.bounds.width()
            } else {
                manager.defaultDisplay.getMetrics(display)
                display.widthPixels
            }
        }
        return cachedWidth
    }


    fun setupToolbar(context: AppCompatActivity, mToolbar: Toolbar) {
        // Must run before supportActionBar is read, otherwise it is null and the !! below throws.
        context.setSupportActionBar(mToolbar)
        mToolbar.setTitleTextColor(
            context.resources.getColor(android.R.color.white)
        )
        context.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        context.supportActionBar!!.show()
        mToolbar.setNavigationOnClickListener(c_2(context, 11))
    }

    fun applyThemeFromOptions(activity: Activity) {
        val theme = Options.theme
        // Any value outside 1 to 11 falls through to AtAppTheme with a transparent status bar.
        if (theme == 1) {
            applyTheme(R.style.AtAppTheme, activity, R.color.black)
        } else if (theme == 2) {
            applyTheme(R.style.AtAppThemeLight, activity, R.color.primaryDark)
        } else if (theme == 3) {
            applyTheme(R.style.AtNightCityTheme, activity, R.color.transparent)
        } else if (theme == 4) {
            applyTheme(
                R.style.AtMountainSunriseTheme,
                activity,
                R.color.transparent
            )
        } else if (theme == 5) {
            applyTheme(
                R.style.AtMountainSunsetTheme,
                activity,
                R.color.transparent
            )
        } else if (theme == 6) {
            applyTheme(R.style.AtFireSpeedTheme, activity, R.color.transparent)
        } else if (theme == 7) {
            applyTheme(R.style.AtWarMachineTheme, activity, R.color.transparent)
        } else if (theme == 8) {
            applyTheme(R.style.AtGreenMistTheme, activity, R.color.transparent)
        } else if (theme == 9) {
            applyTheme(
                R.style.AtAuroraPolarisTheme,
                activity,
                R.color.transparent
            )
        } else if (theme == 10) {
            // Themes 10 and 11 are the only ones that also load the custom background image.
            applyThemeWithBackground(
                R.style.AtAppThemeTransparent,
                activity,
                R.color.black
            )
        } else if (theme == 11) {
            applyThemeWithBackground(
                R.style.AtAppThemeLightTransparent,
                activity, R.color.primaryDark
            )
        } else {
            applyTheme(R.style.AtAppTheme, activity, R.color.transparent)
        }
    }

    fun applyTheme(style: Int, activity: Activity, barColor: Int) {
        // setTheme only affects views inflated afterwards, so this must run before the activity
        // sets its content.
        activity.setTheme(style)
        applyStatusBarColor(activity, activity.resources.getColor(barColor))
    }


    fun applyThemeWithBackground(style: Int, activity: Activity, barColor: Int) {
        activity.setTheme(style)
        // Fire-and-forget: the background appears later, while the status bar color below is set
        // right away.
        GlobalScope.launch {
            themeBackgroundStarter(activity)
        }
        applyStatusBarColor(activity, activity.resources.getColor(barColor))
    }

    fun applyStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        // Translucent status must be cleared and system-bar background drawing enabled for
        // statusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.statusBarColor = color
    }

    fun dismissDialog(dialog: ProgressDialog?) {
        // Null or already hidden dialogs are left alone.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun toPixelsFromDp(dp: Int, context: Context): Int {
        val density = context.resources.displayMetrics.density
        // Same rounding as dpToPx, with the arguments in the other order.
        return (dp.toFloat() * density + 0.5f).toInt()
    }

}
