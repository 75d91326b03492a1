/*
 * Implements PlayerEngine on top of the overlay web player rather than a MediaPlayer. Commands and
 * queries switch to the main dispatcher and hand off to call helpers, while the MainThread getters
 * read PlayerService.overlayController's web view directly. Reset, release, speed and the URI data
 * sources do nothing; a video is loaded by id through the three-argument setDataSource.
 */
package app.playback

import com.cydaria.playback.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrimaryPlayerAdapter(@Suppress("UNUSED_PARAMETER") playerService: PlayerService) : PlayerEngine {
    /**
     * Only the prepared listener is kept; setListeners drops the completion and error listeners.
     */
    private var preparedListener: android.media.MediaPlayer.OnPreparedListener? = null

    override suspend fun reset() {
        
    }

    override suspend fun release() {
        
    }

    override suspend fun setDataSource(context: android.content.Context?, uri: android.net.Uri?) {
        
    }

    override suspend fun setHttpDataSource(context: android.content.Context?, uri: android.net.Uri?, supportGzip: Boolean) {
        
    }

    override fun setListeners(
        onCompletion: android.media.MediaPlayer.OnCompletionListener?,
        onError: android.media.MediaPlayer.OnErrorListener?,
        onPrepared: android.media.MediaPlayer.OnPreparedListener?
    ) {
        this.preparedListener = onPrepared
    }

    override suspend fun prepareAsync() {
        // Reports readiness at once with a null player; if no listener was set, nothing happens.
        preparedListener?.onPrepared(null)
    }

    override suspend fun start() {
        // Each command and query below runs inside withContext(Dispatchers.Main), suspending the
        // caller until the block returns.
        withContext(Dispatchers.Main) {
            StopWebPlayerCoroutine()
        }
    }

    override suspend fun stop() {
        withContext(Dispatchers.Main) {
            PauseWebPlayerCoroutine()
        }
    }

    override suspend fun pause() {
        withContext(Dispatchers.Main) {
            PausePlayerCall()
        }
    }

    override suspend fun seekTo(position: Long) {
        withContext(Dispatchers.Main) {
            SeekCall(position)
        }
    }

    override suspend fun isPlaying(): Boolean {
        return withContext(Dispatchers.Main) {
            MainThreadPlayingCall(this@PrimaryPlayerAdapter)
        }
    }

    override suspend fun duration(): Long {
        return withContext(Dispatchers.Main) {
            MainThreadDurationCall(this@PrimaryPlayerAdapter)
        }
    }

    override suspend fun currentPosition(): Long {
        return withContext(Dispatchers.Main) {
            PositionQueryCall(this@PrimaryPlayerAdapter)
        }
    }

    override suspend fun playerAudioSessionId(): Int {
        return 0
    }

    override suspend fun setSpeed(speed: Float) {
        
    }

    override fun getDurationMainThread(): Long {
        // Returns 0 when there is no overlay controller or web view; otherwise mDuration is
        // multiplied by 1000, so 240 becomes 240000.
        val wv = PlayerService.overlayController?.webView ?: return 0L
        return wv.mDuration * 1000
    }

    override fun getCurrentPositionMainThread(): Long {
        val wv = PlayerService.overlayController?.webView ?: return 0L
        // Position is scaled the same way, 42 to 42000, which the position sync divides back to
        // 42.
        return wv.position * 1000
    }

    override fun isPlayingMainThread(): Boolean {
        // False when there is no overlay controller; this reports isPlayerReady(), not a playing
        // flag on the web view.
        return PlayerService.overlayController?.isPlayerReady() == true
    }

    override suspend fun setDataSource(videoId: String?, time: Long, autoplay: Boolean) {
        withContext(Dispatchers.Main) {
            LoadVideoCoroutine(videoId, time, autoplay)
        }
    }
}
