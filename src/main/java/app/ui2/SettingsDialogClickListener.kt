/*
 * Handles dialog button taps for SettingsActivity, with the branch fixed at construction choosing
 * the action. Some branches open this package's overlay-permission or picture-in-picture settings
 * screen. Others turn the player lock off or on and end the process, or re-check the player lock
 * checkbox. Both process-ending branches write Options first, so the new lock value is on file
 * when the process is gone.
 */
package app.ui2

import app.util.AppUtils
import com.cydaria.gui.mediabrowser.PlayerLockService
import app.widget.OptionsStore
import com.cydaria.components.options.Options

// Button callbacks of the dialogs shown by SettingsActivity; the branch selects the action.
class SettingsDialogClickListener(
    private val activity: com.cydaria.SettingsActivity,
    private val codeBranch: Int
) : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    override fun onClick(materialDialog: com.afollestad.materialdialogs.MaterialDialog, dialogAction: com.afollestad.materialdialogs.DialogAction) {
        when (this.codeBranch) {
            0, 1 -> {
                // Branches 0 and 1 both open the overlay permission screen and use request code
                // 24280, the same code as branch 2.
                this.activity.startActivityForResult(
                    android.content.Intent(
                        "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        android.net.Uri.parse("package:" + this.activity.getPackageName())
                    ), 24280
                )
            }
            2 -> {
                val intent = android.content.Intent(
                    "android.settings.PICTURE_IN_PICTURE_SETTINGS",
                    android.net.Uri.parse("package:" + this.activity.getPackageName())
                )
                // A device without this settings screen throws ActivityNotFoundException; it is
                // ignored, so the tap does nothing.
                try {
                    this.activity.startActivityForResult(intent, 24280)
                } catch (unused: android.content.ActivityNotFoundException) {
                }
            }
            3 -> {
                Options.playerLock = false
                // Written before killProcess, because nothing after that call runs in this
                // process.
                OptionsStore.saveOptionsFile(this.activity)
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(0)
            }
            4 -> {
                // Only the checkbox is re-checked here; Options are not changed.
                this.activity.playerLockCheckBox!!.setChecked(true)
            }
            else -> {
                Options.playerLock = true
                OptionsStore.saveOptionsFile(this.activity)
                if (Options.playerLock) {
                    // The wake lock is tagged with PlayerLockService's canonical name and acquired
                    // without a timeout, just before the process is killed.
                    val service = AppUtils.app.getSystemService("power")
                    val powerManager = service as android.os.PowerManager?
                    val wakeLock = powerManager?.newWakeLock(268435466, PlayerLockService::class.java.getCanonicalName())
                    wakeLock?.acquire()
                }
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(0)
            }
        }
    }
}
