/*
 * Shows a dialog-style activity above the lock screen. On creation it posts a message through the
 * player service if one is running, vibrates briefly, then asks the system to show the window
 * while locked, wake the screen and dismiss the keyguard. The choose-song button returns to
 * playback and the close button just finishes the dialog. On destroy the service notification is
 * refreshed. Views are looked up once and kept in a map that is created lazily.
 */
package com.cydaria

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.Button
import com.cydaria.components.LocaleAppCompatActivity
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import com.cydaria.util.PlaybackUtils
import java.util.HashMap

/**
 * Lock Screen notification dialog
 */
class DialogLockScreenActivity : LocaleAppCompatActivity() {

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PlayerService.getServiceOrNull()?.let { service ->
            service.showNotificationMessage(
                getString(R.string.free_music),
                getString(R.string.lock_screen_notification_message_dialog)
            )
        }

        // API 26 and later use VibrationEffect for a 100 ms one-shot at default amplitude; older
        // versions use the deprecated overload, which takes milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
            @Suppress("DEPRECATION")
            v.vibrate(100)
        }

        setContentView(R.layout.activity_dialog_lock_screen)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // From API 27 the activity methods replace the deprecated window flags; the keyguard
        // dismissal is requested with no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)

            val km = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            km.requestDismissKeyguard(this, null)
        } else {
            @Suppress("DEPRECATION")
            val flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            @Suppress("DEPRECATION")
            window.addFlags(flags)
        }

        (getCachedView(R.id.d_choose_song_btn) as Button).setOnClickListener {
            // With picture-in-picture on, the activity held by BaseApplication, if any, is
            // switched back to fullscreen; otherwise the most recent activity is reopened.
            if (Options.pip) {
                //find active activity
                BaseApplication.activity?.let {
                    it.switchActivityToFullscreenFromPIP()
                }

            } else {
                PlaybackUtils.openMostRecentActivity()

            }
            finish()
        }

        (getCachedView(R.id.d_close_btn) as Button).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Does nothing when no service instance exists.
        PlayerService.getServiceOrNull()?.refreshNotification()
    }

    /**
     * Cache for looked-up views
     */
    var viewCache: MutableMap<Int, View?>? = null

    /**
     * Calls findViewById only when the cache has no non-null entry for the id. A null result is
     * stored, but it still counts as a miss and is looked up again on the next call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
