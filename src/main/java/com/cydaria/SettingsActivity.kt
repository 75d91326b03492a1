/*
 * Settings screen that mirrors the static Options values into checkboxes and a language label, and
 * routes each row's clicks to shared listener classes by index. attachBaseContext loads the
 * options file and applies a stored locale before the activity is created. onCreate applies the
 * theme, binds every view and ends with refreshSettings, which needs all checkbox fields set.
 * Picture-in-picture rows are shown or hidden from an app-ops check, and a result for one request
 * code ends the whole process.
 */
package com.cydaria

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar

import app.player.DialogUtils
import app.download.LanguageUtils
import app.http2.HttpUtils
import app.ui.handlers.AppHolder
import app.ui.handlers.ScrobbleAction
import app.ui2.NavigationClickListener
import app.ui2.SettingsClickListener
import app.ui2.SettingsDialogClickListener
import app.util.AppUtils
import app.util2.ThemeUtils
import app.widget.OptionsStore

import com.applovin.exoplayer2.m.t_2
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService

import freemusic.player.R

import java.util.Locale

import kotlin.system.exitProcess

class SettingsActivity : AppCompatActivity() {
    var scrobbleCheckBox: AppCompatCheckBox? = null
    var playerLockCheckBox: AppCompatCheckBox? = null
    var darkThemeCheckBox: AppCompatCheckBox? = null
    var wifiOnlyCheckBox: AppCompatCheckBox? = null
    var languageDescription: TextView? = null
    var advancedWebPlayerCheckBox: AppCompatCheckBox? = null
    var pipCheckBox: AppCompatCheckBox? = null

    override fun attachBaseContext(context: Context) {
        // Options are loaded from filesDir before LanguageUtils.getLocale is called and before the
        // base context is attached; with no locale the context is attached unwrapped.
        OptionsStore.loadOptionsIfAbsent(context.filesDir)
        val locale: Locale? = LanguageUtils.getLocale()
        if (locale != null) {
            super.attachBaseContext(LanguageUtils.wrapContext(context, locale))
        } else {
            super.attachBaseContext(context)
        }
    }

    /**
     * The dialog's listener and button follow the current pip value: when it is on, listener index
     * 0 with the enable label; when it is off, index 1 with the disable label.
     */
    fun showOverlayPrompt() {
        if (Options.pip) DialogUtils.showCustomButtonDialog(
            this,
            R.string.draw_overlay_prompt,
            SettingsDialogClickListener(this, 0),
            t_2(2),
            R.string.enable
        ) else DialogUtils.showCustomButtonDialog(
            this,
            R.string.draw_overlay_prompt,
            SettingsDialogClickListener(this, 1),
            t_2(3),
            R.string.disable
        )
    }

    /**
     * Writes the options file and asks a running player to update its scrobbler only when the
     * checkbox differs from Options.scrobbling; a click without a change writes nothing.
     */
    fun saveScrobbling() {
        val selected = scrobbleCheckBox!!.isChecked
        var changed = false
        if (Options.scrobbling != selected) {
            Options.scrobbling = selected
            changed = true
            ScrobbleAction.SCROBBLING_ACTIVATE.toString()
        }
        if (changed) {
            OptionsStore.saveOptionsFile(this)
            if (HttpUtils.player != null) HttpUtils.player!!.updateScrobbler()
        }
    }

    fun refreshSettings() {
        // All checkbox fields must already be assigned by onCreate, since each is dereferenced
        // with !!.
        scrobbleCheckBox!!.isChecked = Options.scrobbling
        playerLockCheckBox!!.isChecked = Options.playerLock
        wifiOnlyCheckBox!!.isChecked = Options.wifiOnly
        // The advanced web player box is the inverse of pip, e.g. pip true shows it unchecked.
        advancedWebPlayerCheckBox!!.isChecked = !Options.pip
        darkThemeCheckBox!!.isChecked = Options.darkTheme
        pipCheckBox!!.isChecked = Options.pip
        // A blank stored locale shows the device's default language name; otherwise it shows the
        // name for the stored locale, with the first letter capitalized.
        languageDescription!!.text = AppUtils.capitalizeFirst(
            if (AppUtils.isBlank(Options.locale)
            ) Locale.getDefault().displayLanguage else LanguageUtils.getLanguageName(
                Options.locale
            )
        )
        // A checkOpNoThrow result of 0 (MODE_ALLOWED) counts as granted and any thrown error as
        // not granted; the pip row is shown only when not granted, and hidden otherwise, including
        // below API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            val appOps = this.getSystemService("appops") as AppOpsManager
            val hasPipPermission: Boolean = try {
                appOps.checkOpNoThrow(
                    "android:picture_in_picture",
                    Process.myUid(),
                    this.packageName
                ) == 0
            } catch (ignored: Throwable) {
                false
            }
            if (!hasPipPermission) {
                findViewById<View>(R.id.settingPipLayout).visibility = View.VISIBLE
                return
            }
        }
        findViewById<View>(R.id.settingPipLayout).visibility = View.GONE
    }

    public override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        // Both OK and canceled results for this request code close the player and end the process,
        // killing it first and then also calling exitProcess.
        if (i == 24280 && (i2 == Activity.RESULT_OK || i2 == Activity.RESULT_CANCELED)) {
            // Stop playback and terminate the whole process
            HttpUtils.player?.closePlayer()
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // The theme is applied before super.onCreate so it is in effect when the layout is
        // inflated.
        ThemeUtils.applyThemeFromOptions(this)
        super.onCreate(bundle)
        setContentView(R.layout.settings_activity)
        val toolbar = findViewById<Toolbar>(R.id.st_toolbar)
        ThemeUtils.setupToolbar(this, toolbar)
        scrobbleCheckBox = findViewById<AppCompatCheckBox>(R.id.checkboxScrobble)
        scrobbleCheckBox?.setOnClickListener(SettingsClickListener(this, 0))
        if (Build.VERSION.SDK_INT < 26) {
            findViewById<View>(R.id.settingAdvanceWebPlayerLayout).visibility = View.GONE
        }
        // Within this condition the below-23 check can never be true, so the pip row is considered
        // only when pip is off, on API 26 or above, and overlay drawing is allowed.
        if (!Options.pip && Build.VERSION.SDK_INT >= 26 &&
            (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this))
        ) {
            val appOps = this.getSystemService("appops") as AppOpsManager
            val hasPipPermission: Boolean = try {
                appOps.checkOpNoThrow(
                    "android:picture_in_picture",
                    Process.myUid(),
                    this.packageName
                ) == 0
            } catch (ignored: Throwable) {
                false
            }
            if (!hasPipPermission) findViewById<View>(R.id.settingPipLayout).visibility =
                View.VISIBLE
        }
        // Each SettingsClickListener gets a distinct index from 0 to 13 for its view, and rows and
        // their checkboxes get separate indexes, e.g. 6 for the advanced web player row and 7 for
        // its box.
        advancedWebPlayerCheckBox =
            findViewById<AppCompatCheckBox>(R.id.settingAdvancedWebPlayerCheckbox)
        findViewById<View>(R.id.settingAdvanceWebPlayerLayout).setOnClickListener(
            SettingsClickListener(
                this,
                6
            )
        )
        advancedWebPlayerCheckBox?.setOnClickListener(SettingsClickListener(this, 7))
        pipCheckBox = findViewById<AppCompatCheckBox>(R.id.settingPipCheckbox)
        findViewById<View>(R.id.settingPipLayout).setOnClickListener(SettingsClickListener(this, 8))
        pipCheckBox?.setOnClickListener(SettingsClickListener(this, 9))
        findViewById<View>(R.id.settingScrobble).setOnClickListener(
            SettingsClickListener(
                this,
                10
            )
        )
        playerLockCheckBox = findViewById<AppCompatCheckBox>(R.id.checkboxPlayerLock)
        playerLockCheckBox?.setOnClickListener(SettingsClickListener(this, 11))
        darkThemeCheckBox = findViewById<AppCompatCheckBox>(R.id.checkboxDarkTheme)
        darkThemeCheckBox?.setOnClickListener(SettingsClickListener(this, 12))
        wifiOnlyCheckBox = findViewById<AppCompatCheckBox>(R.id.checkboxWifiOnly)
        wifiOnlyCheckBox?.setOnClickListener(NavigationClickListener(1))
        findViewById<View>(R.id.settingDownloadLastFm).setOnClickListener(
            SettingsClickListener(
                this,
                13
            )
        )
        languageDescription = findViewById<TextView>(R.id.settingLanguageDescription)
        findViewById<View>(R.id.settingLanguage).setOnClickListener(SettingsClickListener(this, 1))
        findViewById<View>(R.id.settingClearSearchHistory).setOnClickListener(
            NavigationClickListener(
                0
            )
        )
        findViewById<View>(R.id.settingAbout).setOnClickListener(SettingsClickListener(this, 2))
        findViewById<View>(R.id.settingPrivacyPolicy).setOnClickListener(
            SettingsClickListener(
                this,
                3
            )
        )
        findViewById<View>(R.id.settingTermsOfUse).setOnClickListener(SettingsClickListener(this, 4))
        val settingRemoveAdvertsLayout: View = findViewById<View>(R.id.settingRevoke)
        settingRemoveAdvertsLayout.setOnClickListener(SettingsClickListener(this, 5))
        // The remove-adverts row is made visible unconditionally after AppHolder is initialized,
        // and refreshSettings then syncs every control with Options.
        AppHolder.getInstance().initialize()
        settingRemoveAdvertsLayout.visibility = View.VISIBLE
        refreshSettings()
    }

    companion object {
        @JvmField
        val defaultRequestCode: Int = 0
    }
}
