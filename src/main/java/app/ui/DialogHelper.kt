/*
 * Shows app dialogs and toasts from one shared object. Dialog methods build MaterialDialog or
 * AlertDialog instances and show them at once. showDialog and showWebViewDialog also store the
 * dialog in BaseApplication.loadingDialog and attach DialogListeners as its dismiss listener. The
 * show*Toast methods share the toast field: each cancels the previous toast through dismissToast
 * before showing a new one. The post* methods hand their work to BaseApplication.mainHandler
 * instead of running it inline.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.view.Gravity
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import app.dispatch.DispatchRunnable2
import app.download.AppUtils
import app.download.UiUtil
import app.download.WebViewUtil
import app.ui.handlers.DialogListeners
import app.util2.PrefKeys
import com.afollestad.materialdialogs.MaterialDialog

import com.cydaria.BaseApplication
import com.cydaria.components.options.Options

import freemusic.player.R

import java.util.Locale

object DialogHelper {

    /**
     * From Android 8.0 (API 26), windows drawn over other apps must use TYPE_APPLICATION_OVERLAY,
     * so TYPE_SYSTEM_ERROR is used only on older releases; the value is computed once when the
     * object initializes.
     */
    val alertWindowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR

    @JvmStatic
    fun showYesNoDialog(context: Context?,
                        message: Int,
                        yesListener: MaterialDialog.SingleButtonCallback?,
                        noListener: MaterialDialog.SingleButtonCallback?
    ) {
        // A null context makes the call a no-op, so a caller whose activity is gone gets neither a
        // dialog nor an exception.
        context ?: return
        MaterialDialog.Builder(context)
            .content(message)
            .positiveText(R.string.yes)
            .negativeText(R.string.no).also {
                if (yesListener != null)
                    it.onPositive(yesListener)
                if (noListener != null)
                    it.onNegative(noListener)
            }
            .show()
    }

    /**
     * Chosen once from Options.light when the object initializes, so a later change to
     * Options.light has no effect unless this var is reassigned; showWebViewDialog uses it as the
     * AlertDialog theme.
     */
    var alertDialogTheme = if (Options.light)
        R.style.AlertDialogLight
    else
        R.style.AlertDialogDark

    fun showConfirmDialog(context: Context?, message: Int,
                          yesListener: MaterialDialog.SingleButtonCallback?,
                          noListener: MaterialDialog.SingleButtonCallback?,
                          yes: Int, no: Int) {

        // Unlike showYesNoDialog, a null context throws here, and the caller supplies both button
        // label resources.
        MaterialDialog.Builder(context!!)
            .content(message).positiveText(yes).negativeText(no).also {
                if (noListener != null) it.onNegative(noListener)
                // Back press and outside taps are disabled, so only the two buttons close the
                // dialog.
                it.cancelable(false)
                it.canceledOnTouchOutside(false)
                if (yesListener != null) it.onPositive(yesListener)
            }.show()
    }

    fun showPlayServicesMissingDialog(context: Context?,
                                      yesListener: MaterialDialog.SingleButtonCallback?)
    {
        MaterialDialog.Builder(context!!)
            .title(R.string.missing_google_play_services)
            .content(R.string.google_play_services_required)
            .positiveText(R.string.yes)
            .negativeText(R.string.no).also {
                if (yesListener != null) it.onPositive(yesListener)
            }.show()
    }

    /**
     * Holds the one toast shown by the show*Toast methods so the next call can cancel it; it is
     * null after dismissToast.
     */
    var toast: Toast? = null
    var vibrator: Vibrator? = null

    fun dismissToast() {
        toast?.let {
            it.cancel()
            toast = null
        }
    }

    fun postToActivity(messageId: Int) {
        val activity = BaseApplication.mainActivity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        BaseApplication.mainHandler.post(ShowToast(activity, messageId))
    }

    @JvmStatic
    fun postToastResource(@StringRes id: Int, context: Context?) {
        BaseApplication.mainHandler.post(ContextRunnable(context, id, 0))
    }

    fun postToastLater(context: Context?, @StringRes messageId: Int) {
        BaseApplication.mainHandler.post(DelayedAction(context, messageId, 0))
    }

    @JvmStatic
    fun postToastMessage(message: String?, context: Context?) {
        BaseApplication.mainHandler.post(DispatchRunnable2(context, message, 3))
    }

    @JvmStatic
    fun showDialog(context:Context?, dialog: Dialog) {
        // A dialog without a window is never shown.
        if (dialog.window != null) {
            // The overlay type is set only when the app may draw overlays; otherwise the dialog
            // keeps its default window type.
            if (context != null && AppUtils.canDrawOverlays(context))
                dialog.window!!.setType(alertWindowType)
            try { // show() may throw; the failure is ignored
                BaseApplication.loadingDialog = dialog
                dialog.show()
                // The dismiss listener is attached only if show() returned without throwing, but
                // loadingDialog is set either way.
                dialog.setOnDismissListener(DialogListeners)
            } catch (ignored: Exception) {
            }
        }
    }

    @JvmStatic
    fun showWebViewDialog(context:Context?, url:String) {
        val builder = AlertDialog.Builder(context!!, alertDialogTheme)
        builder.setOnCancelListener(DismissListener.DISMISS_CONFIG)
        val wv = WebView(context)
        val settings = wv.settings
        val userAgent = try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) { null }
        // If the default user agent cannot be read, or its lowercase form lacks "mobile", the
        // stored PrefKeys.mobileUserAgent value is used; otherwise the default is kept.
        settings.userAgentString = if (userAgent != null)  {
            val userAgent2 = userAgent.lowercase(Locale.getDefault())
            if (!userAgent2.contains("mobile")) PrefKeys.mobileUserAgent.value as String else userAgent
        }
        else
            PrefKeys.mobileUserAgent.value as String
        settings.javaScriptEnabled = true
        WebViewUtil.configure(wv)
        wv.webViewClient = UrlOverrideClient()
        wv.loadUrl(url)
        builder.setView(wv)
        builder.setNegativeButton(R.string.cancel, DismissClickListener.INSTANCE)
        builder.setCancelable(true)
        val dialog = builder.create()
        BaseApplication.loadingDialog = dialog
        dialog.show()
        dialog.setOnDismissListener(DialogListeners)
        val window = dialog.window
        if (window != null) {
            val width = UiUtil.getScreenWidth(context)
            val height = UiUtil.getScreenHeight(context)
            // Sized after show() to 75% of the screen in each direction: a 1080 by 1920 screen
            // gives an 810 by 1440 window.
            window.setLayout((width * 0.75).toInt(), (height * 0.75).toInt())
        }
    }

    fun showWifiOnlyToast(context: Context) {
        // Cancelling first stops toasts from queueing, so a repeated call replaces the visible
        // toast.
        dismissToast()
        toast = Toast.makeText(
            context,
            context.getString(R.string.disable_wifi_only_prompt),
            Toast.LENGTH_LONG
        )
        toast?.show()
    }

    @JvmStatic
    fun showShortToast(context: Context, id: Int) {
        dismissToast()
        toast = Toast.makeText(context, context.getString(id), Toast.LENGTH_SHORT)
        toast?.show()
    }

    @JvmStatic
    fun showShortToastMessage(context: Context?, message:String?) {
        dismissToast()
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        toast?.show()
    }

    fun showCenteredToast(context: Context, id: Int) {
        dismissToast()
        toast = Toast.makeText(context, context.getString(id), Toast.LENGTH_SHORT)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.show()
    }

    @JvmStatic
    fun showLongToast(context: Context, id: Int) {
        dismissToast()
        toast = Toast.makeText(context, context.getString(id), Toast.LENGTH_LONG)
        toast?.show()
    }

    fun vibrate(context: Context) {
        // The Vibrator is fetched on first use and cached; each call vibrates for 50 milliseconds.
        if (vibrator == null)
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator!!.vibrate(50)
    }
}
