/*
 * Responds to headset broadcasts by resuming or pausing playback. A plug broadcast with state 1 or
 * more resumes, but only when Options.headsetPlugResume is on. ACTION_AUDIO_BECOMING_NOISY pauses.
 * Each branch launches a coroutine with the current service's scope and then shows a long toast.
 */
package com.cydaria.hotkeys

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.widget.Toast
import com.cydaria.components.options.Options
import freemusic.player.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.playback.PlayerBridge

class HeadsetPlugReceiver : BroadcastReceiver() {

    var plugState = 0

    override fun onReceive(context: Context, intent: Intent ) {

        val action = intent.action
        // A broadcast without a "state" extra yields -1 and can never take the resume branch.
        // plugState is overwritten on every broadcast, noisy ones included.
        plugState = intent.getIntExtra("state", -1)
            if (action == Intent.ACTION_HEADSET_PLUG && plugState >= 1 && Options.headsetPlugResume) {
                // When there is no service or its scope is null, nothing is launched, but the
                // toast below still appears.
                PlayerBridge.currentService?.let {
                    it.scope?.let { scope ->
                        GlobalScope.launch(scope) {
                            // The service is read again when the coroutine runs, so a service
                            // cleared after scheduling is skipped.
                            val s = PlayerBridge.currentService
                            if (s != null) {
                                if (!s.isPlayerActive()) {
                                    s.play()
                                }
                            }
                        }
                    }
                }
                Toast.makeText(context, R.string.headset_plugged_resuming, Toast.LENGTH_LONG).show()
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == action ) {
                PlayerBridge.currentService?.let {
                    it.scope?.let { scope ->
                        GlobalScope.launch(scope) {
                            val s = PlayerBridge.currentService
                            if (s != null) {
                                // Pauses only when isPlayerActive() returns true, the opposite test
                                // from the resume branch.
                                if (s.isPlayerActive()) {
                                    s.pause()
                                }
                            }
                        }
                    }
                }
                Toast.makeText(context, R.string.headset_unplugged_pausing, Toast.LENGTH_LONG).show()
            }
    }

}
