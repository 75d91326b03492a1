/*
 * Holds stateless helpers for permission and Play Services checks, connectivity checks that can
 * toast the user, download path building, user-agent choice and activity liveness tests. Most of
 * them read system services or static app state on each call. checkPlayServices hands
 * openPlayStore to its dialog button. isActivityVisible relies on isActivityAlive for both the
 * main and lyrics activities. isNetworkAvailableOrNotify wraps isNetworkConnected.
 */
package app.download

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.webkit.WebSettings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import app.ui.DialogHelper
import com.afollestad.materialdialogs.MaterialDialog
import app.ui.handlers.AppHolder
import freemusic.player.R
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Locale

object AppUtils {

    @JvmField
    var cachedName: String? = null
    @JvmField
    var cachedValue: String? = null

    /**
     * Asks AppOpsManager whether this app's uid may enter picture-in-picture, and reports any
     * thrown error as not allowed.
     */
    fun isPipAllowed(context: Context): Boolean {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return try {
            manager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.packageName) ==
                    AppOpsManager.MODE_ALLOWED
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS. Otherwise it returns false and, unless
     * silent, shows a dialog whose button opens the store page of the services package. The
     * context is forced with !!, so it must be non-null.
     */
    fun checkPlayServices(context: Context?, silent: Boolean): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        if (apiAvailability.isGooglePlayServicesAvailable(context!!) != ConnectionResult.SUCCESS) {
            if (!silent) {
                DialogHelper.showPlayServicesMissingDialog(context, MaterialDialog.SingleButtonCallback { _, _ -> openPlayStore(context!!, "com.google.android.gms") })
            }
            return false
        }
        return true
    }

    /** The "connection required" message. */
    fun showNoConnectionMessage(context: Context) {
        DialogHelper.showLongToast(context, R.string.msg_no_connection_required)
    }

    /**
     * Runs the isNetworkConnected check and shows a long toast when offline. The toast forces the
     * context non-null, so a null context is only usable while online.
     */
    fun isNetworkAvailableOrNotify(context: Context?): Boolean {
        val isOn = isNetworkConnected(context)
        if (!isOn) {
            DialogHelper.showLongToast(context!!, R.string.msg_no_connection_required)
        }
        return isOn
    }

    /**
     * Returns true when the file already exists with content, so the caller can reuse it. An
     * existing empty file is deleted and treated as absent, but counts as existing if the delete
     * fails. When the result is false, the parent folders are created so the file can be written.
     * Example: a 0-byte file that deletes cleanly gives false and mkdirs on its folder.
     */
    fun prepareFile(file: File): Boolean {
        var isRequired = file.exists()
        if (isRequired && file.length() == 0L) {
            isRequired = !file.delete()
        }
        if (!isRequired) {
            file.parentFile.mkdirs()
        }
        return isRequired
    }

    /**
     * A sticky post keeps the latest object of its type, so subscribers that register later still
     * receive it.
     */
    fun registerBus(bus: Any) {
        val eventBus: EventBus = EventBus.getDefault();
        eventBus.postSticky(bus)
    }

    /**
     * Puts the artist/file path from buildArtistPath under Music/atplayer on the external storage
     * root.
     */
    fun buildMusicPath(artistName: String, fileName: String) = "${Environment.getExternalStorageDirectory()}/Music/atplayer/${buildArtistPath(artistName, fileName)}"

    /**
     * Replaces characters matched by DownloadUtil.invalidFileNameChars with underscores in both
     * parts, and uses the folder "unknown" for a blank artist. Example: a blank artist with
     * "a.mp3" (if the pattern leaves it unchanged) gives "unknown/a.mp3".
     */
    fun buildArtistPath(artistName: String, fileName: String): String {
        var name = fileName
        name = DownloadUtil.invalidFileNameChars.replace(name, "_")
        var folder: String = artistName
        val unnamed: Boolean
        unnamed = folder.isBlank()
        if (unnamed) {
            folder = "unknown"
        } else {
            folder = DownloadUtil.invalidFileNameChars.replace(folder, "_")
        }
        name = "$folder/$name"
        return name
    }

    /**
     * Uses the WebView default user agent only when it contains "mobile" in any case. Otherwise,
     * or when reading it throws, it falls back to AppConfig.defaultUserAgent. A null context
     * returns an empty string rather than that fallback.
     */
    fun getUserAgent(context: Context?): String? {
        if (context == null) return ""
        try {
            var defaultString = WebSettings.getDefaultUserAgent(context)
            if (defaultString != null && defaultString.lowercase(Locale.getDefault()).contains("mobile")) {
                return defaultString
            }
        } catch (ignored: Exception) {
        }
        return AppConfig.defaultUserAgent.value as String?
    }

    /**
     * False whenever the process lifecycle is below STARTED. Once started, it needs either a live
     * MainActivity with MainActivity.started set, or else a live and resumed lyricsActivity of the
     * main activity.
     */
    val isActivityVisible: Boolean
        get() {
            val isStared = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            if (isStared) {
                val main: MainActivity? = BaseApplication.getMainActivity()
                if (!isActivityAlive(main) || !MainActivity.started) {
                    if (main == null || !isActivityAlive(main.lyricsActivity)) {
                        return false
                    }
                    val lyricsActivity = main.lyricsActivity
                    if (!(lyricsActivity != null && lyricsActivity.resumed)) {
                        return false
                    }
                }
            }
            return isStared
        }

    /**
     * Falls back to AppHolder's application context when none is given, and treats any active
     * network as connected.
     */
    fun isNetworkConnected(context: Context?): Boolean {
        val _context: Context = context ?: AppHolder.getInstance().applicationContext
        val cm = _context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo != null
    }

    /**
     * An Activity is alive only while neither finishing nor destroyed; any other non-null context
     * counts as alive.
     */
    fun isActivityAlive(activity: Context?): Boolean {
        if (activity is Activity) {
            if (activity.isFinishing) {
                return false
            }

            if (activity.isDestroyed) {
                return false
            }
        } else if (activity == null) {
            return false
        }

        return true
    }

    /**
     * NEW_TASK lets a non-Activity context start the intent. If the first start throws, the second
     * intent starts only when some activity resolves it, so no exception escapes.
     */
    fun openPlayStore(context: Context, appName: String) {
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=$appName")
        try {
            val intent = Intent(Intent.ACTION_VIEW)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = uri
            context.startActivity(intent)
        } catch (ignored: Exception) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Call at the start of blocking work: it throws IllegalStateException when the current
     * thread's looper is the main looper.
     */
    fun assertBackgroundThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("Cannot run on the main thread")
        }
    }

    /**
     * Below API 23 overlays need no runtime grant, so the result is true there; from 23 on, the
     * Settings permission decides.
     */
    fun canDrawOverlays(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        if (Build.VERSION.SDK_INT < 23 ||
            Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(context)) {
            return true
        }

        return false;
    }

}
