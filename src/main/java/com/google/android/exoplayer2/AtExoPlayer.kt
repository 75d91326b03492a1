/*
 * Wraps an ExoPlayer behind the PlayerEngine interface and reports its events through
 * MediaPlayer-style completion, error and prepared callbacks, passing null as the player argument.
 * The constructor builds the player and attaches one listener. The setDataSource methods build an
 * HLS or progressive media source and hand it to prepare, then start and pause toggle
 * playWhenReady. Each suspend method switches to Dispatchers.Main before touching the player,
 * while the MainThread methods read it directly and expect to be called on the main thread.
 */
package com.google.android.exoplayer2

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.webkit.WebSettings
import app.download.AppInfo
import app.playback.PlayerEngine
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.ContentDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class AtExoPlayer(private val context: Context,
                   completionListener: MediaPlayer.OnCompletionListener,
                   errorListener: MediaPlayer.OnErrorListener,
                   preparedListener: MediaPlayer.OnPreparedListener) : PlayerEngine {
    /**
     * Assigned once in init. Every access uses a safe call, so the getters fall back to 0 or false
     * if it is null.
     */
    @Volatile
    private var player: ExoPlayer? = null

    init {
        player = ExoPlayer.Builder(context).build()
        // Pauses when audio output becomes noisy, such as headphones being unplugged, and holds
        // wake and Wi-Fi locks while playing from the network.
        player?.setHandleAudioBecomingNoisy(true)
        player?.setWakeMode(C.WAKE_MODE_NETWORK)
        player?.addListener(object : Player.Listener {

            // Fires on any change to either argument. Prepared is reported each time the state is
            // READY with playWhenReady true, so it can repeat, for example after a seek rebuffers
            // or after a pause followed by start.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_ENDED)
                {
                    completionListener.onCompletion(null)
                }

                if(playWhenReady && playbackState == Player.STATE_READY)
                {
                    preparedListener.onPrepared(null)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // The ExoPlayer error code goes out as the MediaPlayer "what" value, with -1 as
                // the extra.
                errorListener.onError(null, error.errorCode,-1)
            }
        })
    }

    override suspend fun setHttpDataSource(context: Context, uri: Uri, useHLS: Boolean) {
        withContext(Dispatchers.Main) {
            // Connect and read each time out after 8000 ms, and redirects may switch between http
            // and https.
            val factory = DefaultHttpDataSource.Factory()
            factory.setConnectTimeoutMs(8000)
            factory.setReadTimeoutMs(8000)
            factory.setAllowCrossProtocolRedirects(true)

            val mediaItem = MediaItem.fromUri(app.util2.StandInRedirect.standIn(uri.toString()))

            if (useHLS){
                factory.setUserAgent(getUserAgent())

                // Chunkless preparation lets the player prepare from playlist data without first
                // downloading media segments.
                val mediaSource = HlsMediaSource.Factory(factory)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(mediaItem)
                // Preparing replaces any current source. Audio only plays once start sets
                // playWhenReady.
                player?.prepare(mediaSource)
            }
            else {
                // hearthis hosts get a blank user agent instead of the browser one
                factory.setUserAgent(
                    if (uri.host?.contains("hearthis") == true)
                        " "
                    else
                        getUserAgent()
                )
                val mediaSource = ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem)
                player?.prepare(mediaSource)
            }
        }
    }

    override suspend fun setDataSource(path: String, offset: Long, length: Boolean) {
    }

    override suspend fun setDataSource(context: Context?, uri: Uri) {
        withContext(Dispatchers.Main) {
            // A null context leaves the player unprepared. Content URIs are read through
            // ContentDataSource, and every other scheme goes to FileDataSource.
            context?.let { ctx ->
                val mediaSource = MediaItem.fromUri(uri)

                val progressMediaSource =
                    if("content" == uri.scheme)
                    {
                        ProgressiveMediaSource.Factory ({ ContentDataSource(ctx) }).createMediaSource(mediaSource)
                    }
                    else
                    {
                        ProgressiveMediaSource.Factory({ FileDataSource() }).createMediaSource(mediaSource)
                    }

                player?.prepare(progressMediaSource)
            }
        }
    }

    /**
     * Reads false while buffering or paused, because READY and playWhenReady must both hold.
     */
    override suspend fun isPlaying(): Boolean {
        return withContext(Dispatchers.Main) {
            isPlayingMainThread()
        }
    }

    override suspend fun playerAudioSessionId(): Int {
        return withContext(Dispatchers.Main) {
            getPlayerAudioSessionIdMainThread()
        }
    }

    override suspend fun currentPosition(): Long {
        return withContext(Dispatchers.Main) {
            getCurrentPositionMainThread()
        }
    }

    override suspend fun duration(): Long {
        return withContext(Dispatchers.Main) {
            getDurationMainThread()
        }
    }

    override suspend fun setSpeed(speed: Float) {
        withContext(Dispatchers.Main) {
            // Zero or negative speeds are ignored, so setSpeed(0f) keeps the current speed.
            if (speed > 0)
                player?.setPlaybackParameters(PlaybackParameters(speed))
        }
    }

    override suspend fun seekTo(value: Long) {
        withContext(Dispatchers.Main) {
            // The value is in milliseconds.
            player?.seekTo(value)
        }
    }

    /** The player's output volume (0..1); the audio focus handler ducks with it. */
    suspend fun setVolume(volume: Float) {
        withContext(Dispatchers.Main) {
            player?.volume = volume
        }
    }

    override suspend fun start() {
        withContext(Dispatchers.Main) {
            // Only sets the intent to play. Nothing plays until a source has been prepared.
            player?.playWhenReady = true
        }
    }

    override suspend fun pause() {
        withContext(Dispatchers.Main) {
            player?.playWhenReady = false
        }
    }

    override suspend fun reset() {
    }

    override suspend fun stop() {
        withContext(Dispatchers.Main) {
            // Moves the player to the idle state. Playing again needs a setDataSource call to
            // prepare a new source.
            player?.stop()
        }
    }

    override suspend fun prepareAsync() {
    }

    override suspend fun release() {
    }

    /**
     * Uses the WebView default user agent. Any exception leaves it null, and the fallback below
     * then applies, as it also does for a non-mobile agent such as a desktop-style one.
     */
    internal fun getUserAgent(): String {
        var userAgent: String? = null
        try {
            userAgent = WebSettings.getDefaultUserAgent(context)
        } catch (ex: Exception) {
            if(AppInfo.isCommon)
                ex.message
        }

        // fall back to a fixed mobile browser user agent
        if (userAgent == null || !userAgent.lowercase(Locale.getDefault()).contains("mobile"))
            userAgent =
                "Mozilla/5.0 (Linux; Android 4.0.0; AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Mobile Safari/537.36'"

        return userAgent
    }

    override fun getCurrentPositionMainThread(): Long {
        // Returns 0 while the player is null.
        return player?.currentPosition ?: 0
    }

    override fun getDurationMainThread(): Long {
        // Unknown (not yet prepared, or live) reads 0, not TIME_UNSET, which TrackDurationCoroutine would store.
        return player?.duration?.takeIf { it != C.TIME_UNSET } ?: 0
    }

    fun getPlayerAudioSessionIdMainThread(): Int {
        // Returns 0 while the player is null.
        return player?.audioSessionId ?: 0
    }

    override fun isPlayingMainThread(): Boolean {
        return player?.playbackState == Player.STATE_READY && player?.playWhenReady == true
    }

    override fun setListeners(completionListener: MediaPlayer.OnCompletionListener?, errorListener: MediaPlayer.OnErrorListener?, preparedListener: MediaPlayer.OnPreparedListener?) {

    }

    /**
     * Hands out the player itself, so callers can read or drive it directly without the
     * main-thread switch the suspend methods make.
     */
    fun getPlayerInterface(): Player? {
        return player
    }
}
