/*
 * Shared helpers for dialogs, toasts and vibration. Every toast helper first cancels the toast
 * held in the shared toast field, then stores and shows its new one, so this code shows at most
 * one toast at a time. showDialogSafely and showWebDialog store their dialog in
 * BaseApplication.loadingDialog and attach DialogListeners as the dismiss listener. The vibrator
 * is looked up on first use and then reused.
 */
package app.player

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Vibrator
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.ui.DelayedAction
import app.ui.handlers.DialogListeners
import app.ui2.UrlOverrideWebViewClient
import app.util2.PrefKeys
import app.util2.ThemeUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.applovin.impl.privacy.a.k_2
import com.cydaria.BaseApplication
import com.cydaria.components.options.Options
import freemusic.player.R
import java.util.Locale

object DialogUtils {

    /**
     * Holds the last toast shown by these helpers, and cancelToast sets it back to null.
     */
    @JvmField
    var toast: Toast? = null

    @JvmField
    var vibrator: Vibrator? = null

    /**
     * The SDK level picks this window type once, and showDialogSafely applies it only when
     * overlays may be drawn.
     */
    @JvmField
    val overlayWindowType = if (Build.VERSION.SDK_INT >= 26) 2038 else 2010

    /**
     * This is read once, when DialogUtils is first initialised, so a later change to Options.light
     * does not change the theme of web dialogs.
     */
    @JvmField
    val dialogThemeRes = if (Options.light) R.style.AlertDialogLight else R.style.AlertDialogDark

    @JvmStatic
    fun showOpenUrlDialog(context: Context, url: String) {
        val builder = AlertDialog.Builder(context)
        builder.setOnCancelListener(DialogCancelListener(2))
        builder.setNegativeButton(context.getString(R.string.cancel), DismissDialogClickListener(1))
        builder.setPositiveButton(context.getString(R.string.ok), k_2(context, 1, url))
        builder.setMessage(context.getString(R.string.open_on_youtube))
        builder.create().show()
    }

    @JvmStatic
    fun cancelToast() {
        toast?.let {
            it.cancel()
            toast = null
        }
    }

    @JvmStatic
    fun showYesNoDialog(activity: FragmentActivity?, messageResId: Int, positiveCallback: MaterialDialog.SingleButtonCallback, negativeCallback: MaterialDialog.SingleButtonCallback) {
        if (activity != null) {
            val builder = MaterialDialog.Builder(activity).content(messageResId).positiveText(R.string.yes).negativeText(R.string.no)
            positiveCallback?.let { builder.onPositive(it) }
            negativeCallback?.let { builder.onNegative(it) }
            builder.show()
        }
    }

    @JvmStatic
    fun showCustomButtonDialog(context: Context?, messageResId: Int, positiveCallback: MaterialDialog.SingleButtonCallback, negativeCallback: MaterialDialog.SingleButtonCallback, positiveTextResId: Int) {
        // The context must be non-null. The dialog ignores back presses and outside touches, so
        // only its two buttons close it, and the negative button is labelled OK.
        MaterialDialog.Builder(context!!).content(messageResId).positiveText(positiveTextResId).negativeText(R.string.ok).onNegative(negativeCallback).canceledOnTouchOutside(false).cancelable(false).onPositive(positiveCallback).show()
    }

    @JvmStatic
    fun showGooglePlayServicesDialog(context: Context?, callback: MaterialDialog.SingleButtonCallback) {
        MaterialDialog.Builder(context!!).title(R.string.missing_google_play_services).content(R.string.google_play_services_required).positiveText(R.string.yes).negativeText(R.string.no).onPositive(callback).show()
    }

    @JvmStatic
    fun showOnCurrentActivity(messageResId: Int) {
        val activity = BaseApplication.mainActivity
        // Nothing is posted when there is no main activity or when it is finishing or destroyed.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            BaseApplication.mainHandler.post(DelayedAction(activity, messageResId, 0))
        }
    }

    @JvmStatic
    fun showDialogSafely(context: Context?, dialog: Dialog) {
        if (dialog.window != null) {
            // The overlay window type is set only when a context exists and overlays are allowed.
            // Below API 23, where Settings.canDrawOverlays does not exist, overlays are taken as
            // allowed.
            if (context != null && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context))) {
                dialog.window!!.setType(overlayWindowType)
            }
            // If show throws, the exception is ignored. loadingDialog already points at the dialog
            // by then, and no dismiss listener is attached.
            try {
                BaseApplication.loadingDialog = dialog
                dialog.show()
                dialog.setOnDismissListener(DialogListeners)
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun showWebDialog(activity: AppCompatActivity?, url: String?) {
        val builder = AlertDialog.Builder(activity!!, dialogThemeRes)
        builder.setOnCancelListener(DialogCancelListener(1))
        val webView = WebView(activity)
        val settings = webView.settings
        // getDefaultUserAgent can throw, and then userAgent stays null and the stored mobile agent
        // is used.
        var userAgent: String? = null
        try {
            userAgent = WebSettings.getDefaultUserAgent(activity)
        } catch (e: Exception) {
        }
        // Fall back to a mobile user agent when the default one is missing or not a mobile one
        userAgent = if (userAgent != null && userAgent.lowercase(Locale.getDefault()).contains("mobile", false)) {
            userAgent
        } else {
            PrefKeys.mobileUserAgent.value as String
        }
        settings.userAgentString = userAgent
        settings.javaScriptEnabled = true
        // Force dark is applied only in the dark theme and on API 29 or later.
        if (!Options.light && Build.VERSION.SDK_INT >= 29) {
            webView.settings.forceDark = WebSettings.FORCE_DARK_ON
        }
        webView.webViewClient = UrlOverrideWebViewClient(1)
        webView.loadUrl(url)
        builder.setView(webView)
        builder.setNegativeButton(R.string.cancel, DismissDialogClickListener(0))
        builder.setCancelable(true)
        val dialog = builder.create()
        BaseApplication.loadingDialog = dialog
        dialog.show()
        dialog.setOnDismissListener(DialogListeners)
        // The dialog is sized to 75% of the screen width and 75% of the cached screen height, so a
        // 1080 x 2400 screen gives 810 x 1800.
        val window = dialog.window
        if (window != null) {
            val width = (ThemeUtils.getScreenWidth(activity) * 0.75).toInt()
            // The height is measured only once and cached in ThemeUtils.cachedHeight, where 0
            // means not measured yet. API 30 and later use the currentWindowMetrics bounds, and
            // older versions use the display metrics.
            if (ThemeUtils.cachedHeight == 0) {
                val metrics = DisplayMetrics()
                val wm = activity.applicationContext.getSystemService("window") as WindowManager
                wm.defaultDisplay.getMetrics(metrics)
                if (Build.VERSION.SDK_INT >= 30) {
                    ThemeUtils.cachedHeight = wm.currentWindowMetrics.bounds.height()
                } else {
                    wm.defaultDisplay.getMetrics(metrics)
                    ThemeUtils.cachedHeight = metrics.heightPixels
                }
            }
            val height = (ThemeUtils.cachedHeight * 0.75).toInt()
            window.setLayout(width, height)
        }
    }

    @JvmStatic
    fun showShortToast(messageResId: Int, context: Context) {
        cancelToast()
        toast = Toast.makeText(context, context.getString(messageResId), 0)
        toast?.show()
    }

    @JvmStatic
    fun showLongToast(messageResId: Int, context: ContextWrapper) {
        cancelToast()
        toast = Toast.makeText(context, context.getString(messageResId), 1)
        toast?.show()
    }

    @JvmStatic
    fun showToastText(context: Context?, text: String?) {
        cancelToast()
        toast = Toast.makeText(context, text, 0)
        toast?.show()
    }

    @JvmStatic
    fun showCenteredToast(messageResId: Int, context: Context) {
        cancelToast()
        toast = Toast.makeText(context, context.getString(messageResId), 0)
        // The toast gets gravity 17 with zero x and y offsets.
        toast?.setGravity(17, 0, 0)
        toast?.show()
    }

    @JvmStatic
    fun showLongToastWithContext(messageResId: Int, context: Context) {
        cancelToast()
        toast = Toast.makeText(context, context.getString(messageResId), 1)
        toast?.show()
    }

    @JvmStatic
    fun vibrate(context: ContextWrapper) {
        // The vibrator is fetched only on the first call, so the contexts passed later are not
        // used for the lookup.
        if (vibrator == null) {
            vibrator = context.getSystemService("vibrator") as Vibrator
        }
        vibrator!!.vibrate(50L)
    }
}
