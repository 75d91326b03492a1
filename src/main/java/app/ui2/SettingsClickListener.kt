/*
 * Handles clicks on the settings screen, with one fixed action per integer code given at
 * construction. The actions save options, open pickers and dialogs, launch web pages, or switch
 * the theme. Dialog buttons are wired to SettingsDialogClickListener and other listeners chosen by
 * their own codes. The theme switch writes to the shared Options before applying themes, so both
 * screens read the new value.
 */
package app.ui2

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.dialog.NameValuePair
import app.helper.AppHelpers
import app.download.LanguageUtils
import app.picker.PickerCallback
import app.player.DialogCancelListener
import app.player.DialogUtils
import app.player.WebViewDialogClickListener
import app.util2.AppTitleHelper
import app.util2.ThemeUtils
import app.widget.OptionsStore
import com.afollestad.materialdialogs.MaterialDialog
import com.applovin.exoplayer2.m.t_2
import com.cydaria.BaseApplication
import com.cydaria.SettingsActivity
import com.cydaria.components.options.Options
import freemusic.player.R
import java.util.Collections

class SettingsClickListener(val activity: SettingsActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.saveScrobbling()
                return
            }
            1 -> {
                // Language codes with no display name are skipped. The rest are paired as name and
                // code and sorted by name.
                val tabs = ArrayList<NameValuePair>()
                for (id in LanguageUtils.getLanguageCodes()) {
                    val tag = LanguageUtils.getLanguageName(id)
                    if (tag != null) {
                        tabs.add(NameValuePair(tag, id))
                    }
                }
                if (tabs!!.size > 0) {
                    Collections.sort(tabs, compareBy<NameValuePair> { it.title })
                }
                // An empty list shows a toast and opens no picker.
                if (tabs!!.size <= 0) {
                    Toast.makeText(activity, R.string.invalid_response, Toast.LENGTH_SHORT).show()
                    return
                }
                AppHelpers.createTabsHolder(activity, tabs, PickerCallback(activity, 3)).show(activity.fragmentManager, "")
                return
            }
            2 -> {
                val versionString = Build.VERSION.RELEASE
                val phoneString = Build.MODEL
                var appVersion: String? = null
                try {
                    // If the package lookup fails, appVersion stays null and the title reads
                    // "vnull".
                    appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                }
                // For example, a title "Foo" with version "2.1" gives "Foo v2.1", then a second
                // line with the OS release and the device model.
                val aboutString = AppTitleHelper.getAppTitle(activity) + " v" + appVersion + "\n" + "Android: " + versionString + " Phone: " + phoneString
                val mTitle = aboutString
                val monetizeButtonClickHandler: DialogInterface.OnClickListener = WebViewDialogClickListener(activity, 0)
                // OK only closes the dialog. The legal button goes to the web dialog listener, and
                // cancelling runs DialogCancelListener(4).
                AlertDialog.Builder(activity).also { it.setOnCancelListener(DialogCancelListener(4)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(mTitle).setPositiveButton(R.string.ok, null).setNegativeButton(R.string.legal, monetizeButtonClickHandler).create().show() }
                return
            }
            3 -> {
                DialogUtils.showWebDialog(activity, "https://app.example/privacy-policy.html")
                return
            }
            4 -> {
                DialogUtils.showWebDialog(activity, "https://app.example/terms-of-use.html")
                return
            }
            5 -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://security.google.com/settings/security/permissions")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The web page opens only when some activity can handle the intent; otherwise the
                // click does nothing.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent)
                }
                return
            }
            6 -> {
                activity.showOverlayPrompt()
                return
            }
            // Codes 6 and 7 show the same prompt.
            7 -> {
                activity.showOverlayPrompt()
                return
            }
            8 -> {
                DialogUtils.showCustomButtonDialog(activity, R.string.picture_in_picture_prompt, SettingsDialogClickListener(activity, 2), t_2(4), R.string.enable)
                return
            }
            // Codes 8 and 9 show the same picture-in-picture dialog.
            9 -> {
                DialogUtils.showCustomButtonDialog(activity, R.string.picture_in_picture_prompt, SettingsDialogClickListener(activity, 2), t_2(4), R.string.enable)
                return
            }
            10 -> {
                activity.saveScrobbling()
                activity.refreshSettings()
                return
            }
            11 -> {
                // If playerLock is set, a yes/no warning is shown whose answers go to listeners 3
                // and 4. Otherwise a restart notice is shown whose OK runs listener 5.
                if (Options.playerLock) {
                    DialogUtils.showYesNoDialog(activity, R.string.do_not_recommended_to_turn_off_energy_saving, SettingsDialogClickListener(activity, 3), SettingsDialogClickListener(activity, 4))
                } else {
                    MaterialDialog.Builder(activity).content(R.string.app_will_be_restarted).positiveText(R.string.ok).onPositive(SettingsDialogClickListener(activity, 5)).show()
                }
                return
            }
            12 -> {
                Options.darkTheme = !Options.darkTheme
                // The save runs asynchronously, but the theme calls below read the flag just
                // flipped in memory.
                OptionsStore.saveOptionsAsync(activity)
                ThemeUtils.applyThemeFromOptions(activity)
                val mainActivity = BaseApplication.mainActivity

                // The main activity gets the new theme only if it exists and is still alive.
                if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    ThemeUtils.applyThemeFromOptions(mainActivity)
                }
                return
            }
            else -> {
                // Every code not matched above opens the store page. Any failure to start it, such
                // as no activity to handle it, is swallowed.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.aslfms")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                }
                return
            }
        }
    }
}
