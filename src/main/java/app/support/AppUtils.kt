/*
 * Gathers app-wide helpers in one singleton object. A coroutine routine deletes track folders and
 * then runs a callback on the main thread. A permission check combines the plain runtime check
 * with the matching app op and returns a three-way code. Menu ids are handled in two separate
 * ways: toMenuAction only translates an id into an ActionType, while onMenuItemSelected acts on
 * the id directly against the main activity held by BaseApplication. The rest are small checks, a
 * hint lookup through the view tree and a view-tag setter.
 */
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
import app.ui.handlers.ActionType
import app.ui.handlers.AppHolder
import app.helper.AppHelpers
import app.http2.HttpUtils
import app.player.RateDialogFragment
import app.sync.FileSystemObserverJobService
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.SettingsActivity
import com.cydaria.components.CircularTimePicker
import com.cydaria.components.PlaybackSpeedPicker
import com.google.android.gms.ads.MobileAds
import android.app.AppOpsManager
import androidx.core.app.AppOpsManagerCompat
import androidx.core.util.ObjectsCompat
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.R as SavedStateR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppUtils {
    /**
     * Deletes each path in order through HttpUtils.trackSink. Because of the finally block, the
     * callback still runs on Dispatchers.Main when a deletion throws, and the exception then
     * propagates. An empty list just runs the callback, and a null callback skips the switch to
     * the main thread.
     */
    suspend fun processAllThenRun(appUtils: AppUtils, updates: List<String>, callback: Runnable?) {
        try {
            updates.forEach {
                HttpUtils.trackSink.deleteFolder(it)
            }
        } finally {
            callback?.let {
                withContext(Dispatchers.Main) { it.run() }
            }
        }
    }

    /**
     * Returns 0 when granted, -1 when the permission itself is denied or no package can be found
     * for the uid, and -2 when the permission is granted but its app op is not allowed.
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
        // The app op is only looked up from API 23. Below that, op stays null, so passing the
        // plain check is enough to return 0.
        if (sdkInt >= 23) {
            op = AppOpsManagerCompat.permissionToOp(permission)
        }
        return if (op == null) {
            0
        } else {
            // Falls back to the first package registered for the uid when the context reports no
            // package name.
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
            if (userId2 == userId && ObjectsCompat.equals(packageName2, packageName)) {
                // Below API 29 the op is noted through the proxy call. From API 29 the mode is
                // first checked for the calling uid; only when that mode is 0 (allowed) is it
                // checked again for this uid under the context's op package name, so both checks
                // must allow it.
                opResult = if (sdkInt < 29) {
                    AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName)
                } else {
                    val appOpsManager = context.getSystemService(AppOpsManager::class.java)
                    val mode = appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), packageName!!)
                    if (mode == 0) {
                        appOpsManager.checkOpNoThrow(op, userId, context.opPackageName)
                    } else {
                        mode
                    }
                }
            } else {
                opResult = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName)
            }
            // Any non-zero app-op mode, such as ignored or errored, becomes -2.
            if (opResult == 0) {
                0
            } else {
                -2
            }
        }
    }

    /**
     * Returns the connection untouched when it is null or the editor already has a hint. Otherwise
     * it walks up the parents and copies the hint of the first WithHint ancestor into editorInfo.
     * The walk stops at the first parent that is not a View, leaving the hint unset.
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
     * Any id not listed here gives UNKNOWN_ACTION, and that includes ids that onMenuItemSelected
     * does handle. For example, 1300 gives SPEED_CONTROL while 94 gives UNKNOWN_ACTION.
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
     * Returns false only for ids it does not handle. When there is no live main activity, every id
     * reports true and nothing happens.
     */
    fun onMenuItemSelected(item: Int): Boolean {
        val mainActivity = BaseApplication.mainActivity
        if (mainActivity == null || mainActivity.isFinishing || mainActivity.isDestroyed) {
            return true
        }

        when (item) {
            // Starts a full file-system sync only when a playback service is running, yet reports
            // the item as handled either way.
            63 -> {
                PlayerBridge.currentService?.let { service ->
                    FileSystemObserverJobService().fullSync(service)
                }
                return true
            }
            1300 -> {
                val intent = Intent(mainActivity, PlaybackSpeedPicker::class.java)
                mainActivity.startActivity(intent)
            }
            // Switches tabs by indexing AppHolder's tabPositions, so the fixed indices 8, 9 and 1
            // must stay within that array.
            102 -> mainActivity.viewPager?.currentItem = AppHolder.getInstance().tabPositions[8]
            103 -> mainActivity.viewPager?.currentItem = AppHolder.getInstance().tabPositions[9]
            93 -> if (mainActivity is MainActivity) {
                mainActivity.searchCurrentTrack()
            }
            94 -> if (mainActivity is MainActivity) {
                mainActivity.startImport()
            }
            // Sets dialogShown before showing the rate dialog, which reads
            // BaseApplication.mainActivity afresh. Any exception while showing is caught, and the
            // item still counts as handled.
            95 -> try {
                BaseApplication.dialogShown = true
                val mainActivity2 = BaseApplication.mainActivity
                mainActivity2?.let {
                    RateDialogFragment().show(it.getFragmentManager(), "")
                }
            } catch (e: Exception) {
            }
            96 -> {
                val intent = Intent(mainActivity, SettingsActivity::class.java)
                mainActivity.startActivity(intent)
            }
            97 -> mainActivity.viewPager?.currentItem = AppHolder.getInstance().tabPositions[1]
            98 -> AppHelpers.showPaywall(mainActivity, "menu", true)
            99 -> DialogHelper.showWebViewDialog(mainActivity, "https://app.example/privacy-policy.html")
            // Opens the ad inspector only when AppInfo.isCommon is true; otherwise the item is
            // still reported as handled.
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

    /**
     * Throws IllegalArgumentException with the given message when value is null. It declares no
     * contract, so callers get no smart cast from it.
     */
    fun requireNotNull(value: Any?, errorMessage: String) {
        if (value == null) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty, so either one throws.
     */
    fun requireNotEmpty(value: String?, errorMessage: String) {
        if (TextUtils.isEmpty(value)) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    /**
     * Skips the case where both arguments are the same object, because Throwable.addSuppressed
     * throws IllegalArgumentException when a throwable would suppress itself.
     */
    fun addSuppressedException(e: Throwable, exception: Throwable) {
        if (e !== exception) {
            e.addSuppressed(exception)
        }
    }

    /**
     * True only when every bit of source is also set in the event's source mask. For example,
     * event source 0x1002 matches a requested 0x1002 but not 0x2002, and a requested source of 0
     * always matches.
     */
    fun hasSource(event: MotionEvent, source: Int): Boolean {
        return source == (source and event.source)
    }

    fun arrayIterator(array: Array<Any?>): Iterator<Any?> {
        return array.iterator()
    }

    /**
     * Stores the owner under the savedstate library's view-tree tag id, which is the tag that
     * library reads when finding the saved-state registry owner for a view tree.
     */
    fun setSavedStateRegistryOwner(view: View, owner: SavedStateRegistryOwner) {
        view.setTag(SavedStateR.id.view_tree_saved_state_registry_owner, owner)
    }
}
