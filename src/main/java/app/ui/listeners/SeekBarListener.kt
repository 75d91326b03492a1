/*
 * Seek bar callbacks for two screens. Type 0 sets the music stream volume from an EqActivity, and
 * any other type seeks playback in a PlayerFragment, updating progress while dragging and seeking
 * on release.
 */
package app.ui.listeners

import android.content.Context
import android.media.AudioManager
import android.widget.SeekBar
import app.player.ui.SeekToProgressCoroutine
import app.http2.HttpUtils
import com.cydaria.gui.equalizer.EqActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class SeekBarListener
        (val listenerObject: Any,
        val listenerType: Int): SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            when (this.listenerType) {
                0 -> {
                    val ap: EqActivity = this.listenerObject as EqActivity
                    val am: AudioManager = ap.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // progress is used directly as the volume index, with flags 0. This also runs
                    // for programmatic changes, since fromUser is not checked.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                }

                else -> {
                    if (fromUser) {
                        // Only user drags update the progress. Example: a value of 40 is passed as
                        // 10000L.
                        PlayerFragment.updateProgress(this.listenerObject as PlayerFragment, progress * 250L)
                    }
                }
            }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Type 0 does nothing on release. For other types, when HttpUtils.player and its
            // dispatcher are both non-null, SeekToProgressCoroutine runs on that dispatcher in the
            // fragment's view lifecycle scope, which cancels it if that view is destroyed.
            when (this.listenerType) {
                0 -> {
                }

                // This else works as the default case
                else -> {
                    (HttpUtils.player?.dispatcher)?.let {
                    (this.listenerObject as PlayerFragment).viewLifecycleOwner.lifecycleScope.launch(it) { SeekToProgressCoroutine(seekBar).run() } }
                }
            }
    }
}
