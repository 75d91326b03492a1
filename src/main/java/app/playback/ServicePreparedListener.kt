/*
 * On prepare, only broadcasts the non-sticky play-state-changed action; the player argument is
 * ignored, which lets the adapters pass null.
 */
package app.playback

import com.cydaria.playback.PlayerService

class ServicePreparedListener(private val service: PlayerService) : android.media.MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: android.media.MediaPlayer?) {
        service.broadcast("com.atp.playstatechanged.not.sticky")
    }
}
