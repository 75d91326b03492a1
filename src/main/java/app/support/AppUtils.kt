package app.support

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.WithHint
import app.download.AppInfo
import app.playback.PlayerBridge
import app.ui.DialogHelper
import app.ui.MenuDialogFragment
import app.ui.MenuDialogState
import app.ui.handlers.ActionType
import app.ui.handlers.AppHolder
import app.update.UpdateHandler
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.PaywallActivity
import com.cydaria.SettingsActivity
import com.cydaria.components.CircularTimePicker
import com.cydaria.components.PlaybackSpeedPicker
import com.google.android.gms.ads.MobileAds
import com.onesignal.R
import g2.b_2
import i2.i_2
import i2.l_2
import i8.r_2
import i8.s_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppUtils {
    /**
     * Wraps the script in a script tag and tries each b_2 placement in order. If none succeeds,
     * FallbackScriptInjector is used. Null or empty html throws IllegalArgumentException.
     */
    fun injectScriptIntoHtml(script: String, html: String): String {
        val pattern = b_2.a

        val scriptTag = "<script type=\"text/javascript\">$script</script>"
        requireNotEmpty(html, "HTML is null or empty")

        // Record the ranges of HTML comments.
        val commentedOutRegions = mutableListOf<IntArray>()
        // Each region runs from the start of "<!--" to the start of "-->", and an unclosed comment
        // runs to html.length. For example, "a<!--b-->c" gives [1, 6].
        var commentSearchIndex = 0
        while (commentSearchIndex < html.length) {
            val r: IntArray
            val startCommentIndex = html.indexOf("<!--", commentSearchIndex)
            commentSearchIndex = if (startCommentIndex >= 0) {
                val endCommentIndex = html.indexOf("-->", startCommentIndex)
                val nextIndex = if (endCommentIndex >= 0) {
                    r = intArrayOf(startCommentIndex, endCommentIndex)
                    // The search resumes after the terminator, so it cannot start a new match
                    // inside this comment.
                    endCommentIndex + "-->".length
                } else {
                    r = intArrayOf(startCommentIndex, html.length)
                    html.length
                }
                commentedOutRegions.add(r)
                nextIndex
            } else {
                html.length
            }
        }

        val commentArray = commentedOutRegions.toTypedArray<IntArray>()

        // Capacity covers the html and the tag plus 16 characters of slack.
        val scriptHtmlBuilder = StringBuilder(html.length + scriptTag.length + 16)
        // The first placement that returns true wins, and || skips the remaining attempts.
        if (
            b_2.c(html, scriptHtmlBuilder, b_2.b, scriptTag, commentArray) ||
            b_2.b(html, scriptHtmlBuilder, b_2.a, scriptTag, commentArray) ||
            b_2.c(html, scriptHtmlBuilder, b_2.d, scriptTag, commentArray) ||
            b_2.b(html, scriptHtmlBuilder, b_2.c, scriptTag, commentArray) ||
            b_2.c(html, scriptHtmlBuilder, b_2.f, scriptTag, commentArray) ||
            b_2.b(html, scriptHtmlBuilder, b_2.e, scriptTag, commentArray) ||
            b_2.b(html, scriptHtmlBuilder, b_2.g, scriptTag, commentArray)
        ) {
            return scriptHtmlBuilder.toString()
        } else {
            return FallbackScriptInjector.inject(scriptTag, html)
        }
    }

    /**
     * Updates are handled in list order. The callback runs on the Main dispatcher even if a
     * handler throws, and that exception still propagates afterwards.
     */
    suspend fun processAllThenRun(appUtils: AppUtils, updates: List<String>, callback: Runnable?) {
        try {
            updates.forEach {
                UpdateHandler.handle(it)
            }
        } finally {
            callback?.let {
                withContext(Dispatchers.Main) { it.run() }
            }
        }
    }

    fun checkNotFinished(session: l_2) {
        if (session.g) {
            throw IllegalStateException("AdSession is finished")
        }
    }

    /**
     * Started is checked first, so an unstarted session reports "not started" whether or not it is
     * finished.
     */
    fun checkStarted(session: l_2) {
        if (!session.f) {
            throw IllegalStateException("AdSession is not started")
        }
        checkNotFinished(session)
    }

    /**
     * Returns 0 when granted. Returns -1 when the permission is denied or no package exists for
     * the uid. Returns -2 when the app-op check fails. Below SDK 23, or with no op for the
     * permission, a granted permission is enough.
     */
    fun checkPermissionStatus(context: Context, permission: String): Int {
        val pid = Process.myPid()
        val userId = Process.myUid()
        var packageName = context.packageName
        val checkResult = if (context.checkPermission(permission, pid, userId) == PackageManager.PERMISSION_GRANTED) {
            0
        } else {
            -1
        }
        if (checkResult != 0) {
            return checkResult
        }
        val sdkInt = Build.VERSION.SDK_INT
        var op: String? = null
        if (sdkInt >= 23) {
            op = y.h_2.a_2.d(permission)
        }
        return if (op == null) {
            0
        } else {
            // Here the first package registered for this uid stands in for the context's package.
            if (packageName == null) {
                val packagesForUid = context.packageManager.getPackagesForUid(userId)
                if (packagesForUid == null || packagesForUid.size <= 0) {
                    return -1
                }
                packageName = packagesForUid[0]
            }
            val userId2 = Process.myUid()
            val packageName2 = context.packageName
            var opResult = 0
            if (userId2 == userId && j0.b_2.a(packageName2, packageName)) {
                // From SDK 29, a zero mode for the calling uid is checked again for this process's
                // uid. A non-zero mode is returned as is.
                opResult = if (sdkInt < 29) {
                    y.h_2.a(context, op, packageName)
                } else {
                    val appOpsManager = y.h_2.b_2.c(context)
                    val mode = y.h_2.b_2.a(appOpsManager, op, Binder.getCallingUid(), packageName)
                    if (mode == 0) {
                        y.h_2.b_2.a(appOpsManager, op, userId, y.h_2.b_2.b(context))
                    } else {
                        mode
                    }
                }
            } else {
                opResult = y.h_2.a(context, op, packageName)
            }
            // Every non-zero mode collapses to -2.
            if (opResult == 0) {
                0
            } else {
                -2
            }
        }
    }

    fun requireNativeImpression(session: l_2) {
        if (!(i_2.NATIVE == session.b.a)) {
            throw IllegalStateException("Impression event is not expected from the Native AdSession")
        }
    }

    /**
     * Copies a hint from the nearest ancestor implementing WithHint. A null connection or an
     * existing hint is left untouched, and the connection is always returned as given.
     */
    fun applyHintFromParent(
        input: InputConnection?,
        editorInfo: EditorInfo,
        view: View
    ): InputConnection? {
        if (input == null || editorInfo.hintText != null) {
            return input;
        }
        var parent = view.parent
        // The walk stops at the first parent that is not a View.
        while (parent is View) {
            if (parent is WithHint) {
                editorInfo.hintText = parent.hint;
                break;
            } else {
                parent = parent.parent
            }
        }
        return input;
    }

    /**
     * An r_2 becomes a failure carrying its a. Any other value, null included, is a success.
     */
    fun unwrapFailure(result: Any?): Result<Any?> {
        return if (result !is r_2) Result.success(result) else Result.failure(result.a);
    }

    /**
     * A failure becomes an r_2. A success returns its value, wrapped in s_2 with the transform
     * when one is given.
     */
    fun mapResult(result: Result<Any?>, transform: ((Throwable) -> Unit)?): Any? {
        val exceptionOrNull = result.exceptionOrNull()
        return if (exceptionOrNull == null) (if (transform == null) result.getOrNull() else s_2(
            result.getOrNull(),
            transform
        )) else r_2(exceptionOrNull)
    }

    /**
     * Ids not listed map to UNKNOWN_ACTION, including ids that onMenuItemSelected handles, such as
     * 94, 95, 97 and 98.
     */
    fun toMenuAction(menuItemId: Int): ActionType {
        val action = when (menuItemId) {
            65 -> ActionType.PODCASTS_TAB_UPDATE
            66 -> ActionType.PODCASTS_TAB_OPTIONS
            68 -> ActionType.EPISODES_DOWNLOAD_ALL
            69 -> ActionType.EPISODES_DELETE_ALL
            80 -> ActionType.FOLDERS_TAB_SET_AS_DEFAULT_MEDIA_FOLDER
            81 -> ActionType.BOOKMARKS_DELETE_ALL
            34 -> ActionType.EDIT_SKIN_BUTTONS
            63 -> ActionType.START_TAG_SCANNER
            72 -> ActionType.FOLDERS_TAB_PLAY
            74 -> ActionType.FOLDERS_TAB_SHOW_ALL_FOLDERS
            93 -> ActionType.LYRICS
            96 -> ActionType.OPTIONS
            700 -> ActionType.ABOUT
            1000 -> ActionType.SLEEPTIMER
            1300 -> ActionType.SPEED_CONTROL
            1500 -> ActionType.BUY_ALTERNATE
            1700 -> ActionType.EQ
            83 -> ActionType.DARFM_UPDATE_ALL
            84 -> ActionType.DARFM_OPTIONS
            85 -> ActionType.DARFM_SKIP_ALL
            86 -> ActionType.DARFM_LOGOUT
            87 -> ActionType.DARFM_SHARE
            88 -> ActionType.BOOKMARKS_SWITCH_AUTO
            89 -> ActionType.SORT
            90 -> ActionType.SEARCH
            91 -> ActionType.EPISODES_SKIP_ALL
            else -> ActionType.UNKNOWN_ACTION
        }

        return action
    }

    /**
     * Returns false only for unlisted ids. A missing, finishing or destroyed activity still counts
     * as handled.
     */
    fun onMenuItemSelected(item: Int): Boolean {
        val mainActivity = BaseApplication.mainActivity
        if (mainActivity == null || mainActivity.isFinishing || mainActivity.isDestroyed) {
            return true
        }

        when (item) {
            63 -> {
                PlayerBridge.currentService?.let { service ->
                    service.audioEngine?.runFullSync(service)
                }
                return true
            }
            1300 -> {
                val intent = Intent(mainActivity, PlaybackSpeedPicker::class.java)
                mainActivity.startActivity(intent)
            }
            102 -> mainActivity.openThemes()
            103 -> mainActivity.selectTab(AppHolder.getInstance().tabs()[9])
            93 -> if (mainActivity is MainActivity) {
                mainActivity.searchCurrentTrack()
            }
            94 -> if (mainActivity is MainActivity) {
                mainActivity.startImport()
            }
            95 -> try {
                // The flag is set before showing and stays true if showing throws, because the
                // exception is swallowed.
                MenuDialogState.openedFromMenu = true
                val mainActivity2 = BaseApplication.mainActivity
                mainActivity2?.let {
                    MenuDialogFragment().show(it.getFragmentManager(), "")
                }
            } catch (e: Exception) {
            }
            96 -> {
                val intent = Intent(mainActivity, SettingsActivity::class.java)
                mainActivity.startActivity(intent)
            }
            97 -> mainActivity?.showDownloadTab()
            98 -> PaywallActivity.openPaywall(mainActivity, true, "menu")
            99 -> DialogHelper.showWebViewDialog(mainActivity, "https://app.example/privacy-policy.html")
            100 -> if (mainActivity != null && !mainActivity.isFinishing && !mainActivity.isDestroyed && AppInfo.isCommon) {
                MobileAds.openAdInspector(mainActivity as Context) {}
            }
            1000 -> openCircularTimePicker(mainActivity!!)
            else -> return false
        }

        return true
    }

    fun openCircularTimePicker(context: Context) {
        val intent = Intent(context, CircularTimePicker::class.java)
        context.startActivity(intent)
    }

    fun requireNotNull(value: Any?, errorMessage: String) {
        if (value == null) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    /**
     * Both null and empty strings throw.
     */
    fun requireNotEmpty(value: String?, errorMessage: String) {
        if (TextUtils.isEmpty(value)) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    fun addSuppressedException(e: Throwable, exception: Throwable) {
        // Throwable.addSuppressed rejects suppressing itself with IllegalArgumentException.
        if (e !== exception) {
            e.addSuppressed(exception)
        }
    }

    fun hasSource(event: MotionEvent, source: Int): Boolean {
        // True only when every bit of source is set in event.source, so a source of 0 always
        // matches.
        return source == (source and event.source)
    }

    fun arrayIterator(array: Array<Any?>): Iterator<Any?> {
        return a8.a_2(array)
    }

    fun setSavedStateRegistryOwner(view: View, owner: i1.d_2) {
        view.setTag(R.id.view_tree_saved_state_registry_owner, owner)
    }
}
