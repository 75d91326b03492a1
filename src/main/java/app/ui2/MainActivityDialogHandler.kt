/*
 * One handler object serves three callbacks for the activity: a query reset, OneSignal
 * notification opens and MaterialDialog button clicks. Notification extras are copied into the
 * activity's pending fields for later use. The mode set at construction decides the dialog action,
 * and the pressed button is not read. One instance therefore drives a single dialog behaviour, so
 * each dialog that needs a different action needs its own handler.
 */
package app.ui2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.widget.v2
import app.util2.openStoreListing
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.MainActivity
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import freemusic.player.R

class MainActivityDialogHandler(private val activity: MainActivity, private val mode: Int) : MaterialDialog.SingleButtonCallback, v2, OneSignal.OSNotificationOpenedHandler {
    override fun b() {
        // Sets the search view's query to its current text with submit false, so no search is
        // fired.
        activity.searchView!!.setQuery(activity.searchView!!.query, false)
    }

    override fun notificationOpened(result: OSNotificationOpenedResult) {
        val data = result.notification.additionalData
        if (data != null) {
            // optString with a null fallback yields null for a missing key. Only keys that are
            // present overwrite the matching pending field, and absent keys leave earlier values
            // in place.
            val s1 = data.optString("open_url", null)
            if (s1 != null) {
                activity.pendingTitle = s1
            }

            val s2 = data.optString("playlist_id", null)
            if (s2 != null) {
                activity.pendingSearch = s2
            }
            val s3 = data.optString("playlist_sc_id", null)
            if (s3 != null) {
                activity.pendingUrl = s3
            }
        }
    }


    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (mode) {
            0 -> {
                // The mail subject is the application title and the request text joined by one
                // space. The body is left empty.
                val s = activity.getString(R.string.application_title) + " " + activity.getString(R.string.get_all_features_for_free_request)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "message/rfc822"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, s)
                intent.putExtra(Intent.EXTRA_TEXT, "")

                // The catch turns the case where no app can handle the send intent into a short
                // toast instead of a crash.
                try {
                    activity.startActivity(Intent.createChooser(intent, "Send mail..."))
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(activity, R.string.no_mail_clients, Toast.LENGTH_SHORT).show()
                }
            }

            // Mode 1 opens the store listing for the given package name.
            1 -> openStoreListing(activity, "com.google.android.gms")
            2 -> {
                // Mode 2 clears the prompt flag before opening the overlay-permission settings for
                // this package. The result comes back to the activity under request code 24280.
                // Any other mode only clears the flag.
                activity.overlayPromptShown = false
                activity.startActivityForResult(Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)), 24280);
            }
            else -> activity.overlayPromptShown = false;
        }
    }
}
