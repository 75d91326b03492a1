package app.util2

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat
import app.dialog.RoundPromptDialog
import app.util.AppUtils
import app.state.ViewModelHolder
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import freemusic.player.R

object PermissionManager {
    var grantedCallback: () -> Unit = {}
    var rationaleCallback: () -> Unit = {}
    /**
     * Built on first use and keyed by request code, so each code maps to one rationale text.
     */
    val permissionMessages: Map<Int, PermissionMessage> by lazy {
        listOf(
            PermissionMessage(
                requestCode = 25100,
                text = R.string.notification_access_rationale_text
            ),
            PermissionMessage(
                requestCode = 25107,
                text = R.string.service_notification_access_rationale_text
            ),
            PermissionMessage(
                requestCode = 25102,
                text = R.string.storage_access_rationale_text2
            )
        ).associateBy { it.requestCode }
    }
    /**
     * -1 means the last request was not timed. It is set on every launch, even when no activity is
     * available.
     */
    var lastRequestTime: Long = -1

    fun checkStoragePermissions(
        context: Context, number: Boolean, callback: () -> Unit
    ): Boolean {

        // API 28 and below ask for read and write, 29 to 32 for read only, and 33+ for the three
        // media permissions.
        fun format(): Array<String> {
            return when {
                Build.VERSION.SDK_INT < 29 -> // Legacy storage permissions
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                Build.VERSION.SDK_INT < 33 -> // Limited scoped storage permissions
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                else -> // Android 13 storage permission
                    arrayOf(
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_IMAGES
                    )
            }
        }
        // Below API 23 the callback runs at once and access counts as granted.
        if ( Build.VERSION.SDK_INT < 23) { // No runtime permissions before Marshmallow
            callback()
            return true
        }
        val permissions = format()

        // Check if all permissions are granted
        var allGranted = true
        if ( Build.VERSION.SDK_INT >= 23) { // Check permissions for Marshmallow+
            for (permission in permissions) {
                // 0 is PERMISSION_GRANTED, and the first missing permission ends the scan.
                if (ActivityCompat.checkSelfPermission(context, permission) != 0) {
                    allGranted = false
                    break
                }
            }
        }
        if (allGranted) {
            callback()
            // Clears the stored callback so an earlier pending one is not kept after access is
            // confirmed.
            grantedCallback = {}
            return true
        }

        // Request permissions if activity is available
        if (number) {
            // No request is made when there is no live activity, but the callback is still stored
            // below.
            val activity = BaseApplication.mainActivity
            if (activity != null) {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    showRationaleOrRequest(
                        activity, permissions,
                        Options.storageAccessRationaleAsked,
                        25102,
                        { Options.storageAccessRationaleAsked = true },
                        callback
                    )
                }
            }
            // false tells the caller the callback has not run yet.
            grantedCallback = callback
        }
        return false
    }

    fun requestPermissions(
        activity: MainActivity,
        callback: () -> Unit = {},
        number: Boolean = true
    ) {
        checkStoragePermissions(activity, number, callback)
    }


    fun showRationaleOrRequest(
        activity: MainActivity,
        permissions: Array<String>,
        isSecondAttempt: Boolean,
        requestCode: Int,
        callbackStoreRationaleStatus: () -> Unit,
        callbackGranted: () -> Unit
    ) {
        // Records when a permission prompt was last started.
        ViewModelHolder.lastTime = System.currentTimeMillis()
        grantedCallback = callbackGranted
        rationaleCallback = callbackStoreRationaleStatus

        // The rationale is shown if any one permission needs it.
        val show = if (Build.VERSION.SDK_INT >= 23) {
            permissions.any { activity.shouldShowRequestPermissionRationale(it) }
        } else {
            false
        }
        if (show) {
            // Mark rationale shown FIRST
            callbackStoreRationaleStatus()

            AppUtils.createServiceNotification(activity)
            // Confirming the dialog launches the request with -1 as its time.
            RoundPromptDialog(
                title = activity.getString(R.string.unleash_fun),
                message = activity.getString(
                    permissionMessages[requestCode]?.text ?: -1
                ),
                onConfirm = PermissionRequestAction(
                    requestCode = requestCode,
                    permissions = permissions
                )
            ).also { dialogFragment ->
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // commitAllowingStateLoss lets the dialog be added even after the activity
                    // state is saved.
                    activity.supportFragmentManager.beginTransaction()
                        .add(dialogFragment, "")
                        .commitAllowingStateLoss()
                }
            }

        } else {
            // Once the rationale was asked before, the launch is stamped with the current time.
            // Otherwise it gets -1.
            if (isSecondAttempt) {
                launchPermissionRequest(permissions, requestCode, System.currentTimeMillis())
            } else {
                launchPermissionRequest(permissions, requestCode, -1)
            }
        }
    }

    fun launchPermissionRequest(
        permissions: Array<String>,
        requestCode: Int,
        timestamp: Long,
    ) {
        lastRequestTime = timestamp
        BaseApplication.mainActivity?.takeIf { !it.isFinishing && !it.isDestroyed }?.let {
            ActivityCompat.requestPermissions(it, permissions, requestCode)
        }
    }
}
