/*
 * Shows the YouTube player container in place of the ExoPlayer view, and reveals the floating
 * player unless the main activity reports the player locked.
 */
package com.cydaria.playback

import android.view.View
import com.cydaria.BaseApplication

class SelectYoutubePlayer {

    fun run() {
        if (BaseApplication.getMainActivity()?.isPlayerLocked != true) {
            BaseApplication.getMainActivity()?.floatingPlayerLayout?.visibility = View.VISIBLE
        }
        PlayerService.currentSession?.exoPlayerView?.visibility = View.GONE
        PlayerService.currentSession?.youtubePlayerContainer?.visibility = View.VISIBLE
    }

}
