/*
 * Posted for a TrackItemViewHolder, the runnable shows amLayout for kind 0 or mxLayout for any
 * other kind, and hides nfHeaderView. It does this only when no player is playing and the holder's
 * visible flag is false.
 */
package app.home

import android.view.View
import app.http2.HttpUtils
import com.cydaria.playback.PlayerService

class HolderVisibilityRunnable(val holder: TrackItemViewHolder, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val service = HttpUtils.player
                val audioPlayer: PlayerService? = service
                // A missing player counts as not playing, so the layout swap still happens.
                if (audioPlayer == null || !audioPlayer.isPlayingNow()) {
                    if (!holder.visible) {
                        holder.amLayout?.visibility = View.VISIBLE
                        holder.nfHeaderView?.visibility = View.GONE
                    }
                }
            }
            else -> {
                val service2 = HttpUtils.player
                val audioPlayer2: PlayerService? = service2
                if (audioPlayer2 == null || !audioPlayer2.isPlayingNow()) {
                    if (!holder.visible) {
                        holder.mxLayout?.visibility = View.VISIBLE
                        holder.nfHeaderView?.visibility = View.GONE
                    }
                }
            }
        }
    }
}
