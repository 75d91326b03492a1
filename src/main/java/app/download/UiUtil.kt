/*
 * Provides screen-size, theme, toolbar and dialog helpers for activities. Screen height and width
 * are measured once and kept in private fields, so later calls reuse the first values.
 * applyCurrentTheme maps Options.theme to a style and a status bar color. It routes through
 * applyThemeColor, or for the two transparent themes through applyThemeWithStatusBar, which also
 * loads a custom background image in the background. Both call setTheme, which only affects views
 * inflated afterwards, so they belong before setContentView.
 */
package app.download

import app.util2.ThreadPools
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.cydaria.components.options.Options
import com.bumptech.glide.Glide
import app.ui.handlers.AppHolder
import app.ui.handlers.ClickDispatcher
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

object UiUtil {

    /**
     * Zero means not yet measured, so a measured zero would be measured again on each call.
     */
    private var cachedHeight = 0
    private var cachedWidth = 0
    private val idGenerator = AtomicInteger(1);

    /**
     * Pixel sizes of 104dp and 54dp, computed on first access from the application context's
     * density.
     */
    val lazyDp104 = lazy { dpToPx(AppHolder.getInstance(), 104) }
    val lazyDp54 = lazy { dpToPx(AppHolder.getInstance(), 54) }

    /**
     * On API 30 and up, reads the current window bounds; older versions read the default display's
     * metrics. The first result is cached.
     */
    fun getScreenHeight(context: Context): Int {
        if (cachedHeight == 0) {
            val displayMetrics = DisplayMetrics()
            val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            cachedHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) windowManager.currentWindowMetrics.bounds.height()
            else {
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.heightPixels
            }
        }
        return cachedHeight
    }

    /**
     * Uses the same version split and caching as getScreenHeight.
     */
    fun getScreenWidth(context: Context): Int {
        if (cachedWidth == 0) {
            val displayMetrics = DisplayMetrics()
            val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            cachedWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.width()
            } else {
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            }
        }
        return cachedWidth
    }

    /**
     * With real set, getRealSize includes system decorations such as the navigation bar; getSize
     * gives the area available to the app.
     */
    fun getDisplaySize(content: Context, real: Boolean): Point {
        val manager = content.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val point = Point()
        if (real) {
            display.getRealSize(point)
        } else {
            display.getSize(point)
        }
        return point
    }

    /**
     * The theme and status bar color apply at once. If Options.customTheme is set, Glide decodes
     * it on the io pool, and the main thread assigns it to the decor view later. The image is
     * requested short side by long side, so a point of 2340x1080 asks for 1080x2340. Any failure
     * keeps the theme's own background.
     */
    fun applyThemeWithStatusBar(activity: Activity, themeId: Int, statusBarColorId: Int) {
        activity.setTheme(themeId)
        GlobalScope.launch {
            withContext(ThreadPools.io) {
                try {
                    val point = getRealScreenSize(activity)

                    if (Options.customTheme != null) {
                        val drawable: Drawable = Glide.with(activity).asDrawable().load(Options.customTheme).centerCrop()
                            .submit(point.y.coerceAtMost(point.x), point.y.coerceAtLeast(point.x)).get()

                        withContext(Dispatchers.Main){
                            (activity.window.decorView.background) = drawable
                        }

                    }

                } catch (ignored: Throwable) {
                }
            }

        }

        val color = activity.resources.getColor(statusBarColorId)
        setStatusBarColor(activity, color)
    }

    /**
     * Clearing translucent status and enabling system bar backgrounds lets statusBarColor take
     * effect; below API 21 nothing changes.
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= 21) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
    }

    /**
     * Values 1 to 11 pick fixed styles, and only 10 and 11 also load the custom background. Any
     * other value, including 0, gives AtAppTheme with a transparent status bar.
     */
    fun applyCurrentTheme(activity: Activity) {
        val theme = Options.theme
        if (theme == 1) {
            applyThemeColor(activity, R.style.AtAppTheme, R.color.black)
        } else if (theme == 2) {
            applyThemeColor(activity, R.style.AtAppThemeLight, R.color.primaryDark)
        } else if (theme == 3) {
            applyThemeColor(activity, R.style.AtNightCityTheme, R.color.transparent)
        } else if (theme == 4) {
            applyThemeColor(activity, R.style.AtMountainSunriseTheme, R.color.transparent)
        } else if (theme == 5) {
            applyThemeColor(activity, R.style.AtMountainSunsetTheme, R.color.transparent)
        } else if (theme == 6) {
            applyThemeColor(activity, R.style.AtFireSpeedTheme, R.color.transparent)
        } else if (theme == 7) {
            applyThemeColor(activity, R.style.AtWarMachineTheme, R.color.transparent)
        } else if (theme == 8) {
            applyThemeColor(activity, R.style.AtGreenMistTheme, R.color.transparent)
        } else if (theme == 9) {
            applyThemeColor(activity, R.style.AtAuroraPolarisTheme, R.color.transparent)
        } else if (theme == 10) {
            applyThemeWithStatusBar(activity, R.style.AtAppThemeTransparent, R.color.black)
        } else if (theme == 11) {
            applyThemeWithStatusBar(activity, R.style.AtAppThemeLightTransparent, R.color.primaryDark)
        } else {
            applyThemeColor(activity, R.style.AtAppTheme, R.color.transparent)
        }
    }

    /**
     * Same as applyThemeWithStatusBar but without the background image.
     */
    fun applyThemeColor(activity: Activity, themeId: Int, statusBarColorId: Int) {
        activity.setTheme(themeId)
        val color = activity.resources.getColor(statusBarColorId)
        setStatusBarColor(activity, color)
    }

    /**
     * The layout must already contain a Toolbar with id toolbar, because setToolbar takes it as
     * non-null.
     */
    fun initToolbar(activity: AppCompatActivity) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        setToolbar(activity, toolbar)
    }

    /**
     * The toolbar must become the support action bar before the up button is set, since
     * supportActionBar is null until then. Navigation clicks go to ClickDispatcher with the value
     * 6.
     */
    fun setToolbar(activity: AppCompatActivity, toolbar: Toolbar) {
        activity.setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(activity.resources.getColor(android.R.color.white))
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener(ClickDispatcher(activity, 6))
    }

    /**
     * Null or already hidden dialogs are ignored.
     */
    fun dismissDialog(progressDialog: ProgressDialog?) {
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 54dp at density 2.625 is 141.75,
     * which gives 142.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Passes real = false, so it returns the app-usable size rather than the full physical
     * display.
     */
    fun getRealScreenSize(content: Context): Point {
        return getDisplaySize(content, false)
    }

    /**
     * Same rounding as dpToPx.
     */
    fun dpToPixels(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

}
