/*
 * Reacts to screen-off, screen-on and unlock broadcasts by adjusting the current PlayerService
 * session. Each handled action dereferences PlayerService.currentSession with !!, so these
 * broadcasts must arrive only while a session exists.
 */
package com.cydaria.playback.youtube

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View

import app.norlalio.FloatingPlayer
import app.playback.PlayerBridge
import app.ui.DelayedAction

import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService

class ScreenReceiverForWebPlayerService: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_SCREEN_OFF) {
            PlayerBridge.currentService?.showPowerSaverDialog()
            // The screen check starts only while playing, but the move to the lock screen happens
            // either way.
            if (PlayerService.currentSession!!.isPlaying())
                PlayerService.currentSession!!.startScreenCheck()
            PlayerService.currentSession!!.moveToLockScreen(true)
        }
        else if (intent.action == Intent.ACTION_SCREEN_ON) {
            val playerView = PlayerService.currentSession!!
            val service = playerView.playerService
            val keyguardManager = service.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // The delayed action is posted only when keyguard restricted input mode is on, the
            // floating player is neither hidden nor invisible, picture-in-picture is off, and the
            // device runs below Android 8.0; otherwise screen-on does nothing.
            if (keyguardManager.inKeyguardRestrictedInputMode() &&
                !FloatingPlayer.isHidden && playerView.floatingView!!.visibility == View.VISIBLE &&
                !Options.pip) {
                val type = FloatingPlayer.lockScreenWindowType
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                    FloatingPlayer.mainHandler.post(DelayedAction(playerView, type, 3))
            }
        }
        else if (intent.action == Intent.ACTION_USER_PRESENT) {
            PlayerService.currentSession!!.updateWindowType(true)
        }
    }
}
