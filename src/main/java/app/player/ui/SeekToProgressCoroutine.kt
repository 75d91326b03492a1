/*
 * Seeks the player, if any, to the bar's progress times 250, so progress 8 gives 2000.
 */
package app.player.ui

import android.widget.SeekBar
import app.http2.HttpUtils

class SeekToProgressCoroutine(
    private val seekBar: SeekBar
) {
    suspend fun run() {
        val position = seekBar.progress.toLong() * 250
        HttpUtils.player?.seekWithinTrack(position)
    }
}
