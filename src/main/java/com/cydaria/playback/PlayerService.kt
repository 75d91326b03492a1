package com.cydaria.playback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.PresetReverb
import android.media.audiofx.Virtualizer
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.graphics.PixelFormat
import android.view.WindowManager
import android.widget.Toast
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import app.model.Playlist
import app.norlalio.FloatingPlayer
import app.playback.LoadPlaylistContinuation
import app.playback.PlayerEngine
import app.playback.ResetFlagDelayContinuation
import app.playback.ServiceErrorListener
import app.playback.rewindOnPauseCoroutine
import app.playback.YoutubePlayer
import app.storage.LibraryRepository
import app.track.TrackEntry
import app.ui.DelayedAction
import com.cydaria.BaseApplication
import com.cydaria.DialogPowerSaverExplainerActivity
import com.cydaria.MainActivity
import com.cydaria.appwidget.WidgetUpdater
import com.cydaria.components.options.Options
import com.cydaria.hotkeys.HeadsetPlugReceiver
import com.google.android.exoplayer2.AtExoPlayer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import scrobble.Scrobbler

/**
 * The app's playback service: owns the playing queue, the player engine, the media session and the
 * foreground notification. Clients bind it through PlayerBridge (LocalBinder) and start it with
 * action "com.atpc.foreground" or with a "command" extra (see CommandHandler).
 */
class PlayerService : Service(), LifecycleOwner {

    inner class LocalBinder : Binder() {
        val service: PlayerService
            get() = this@PlayerService
    }

    private val binder = LocalBinder()
    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /** Every queue and engine operation runs on this one thread. */
    @JvmField
    val dispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /** The engine that plays the current track. */
    @Volatile
    var mediaPlayer: PlayerEngine? = null

    /** The ExoPlayer engine (local files and http streams); its player is shown in the floating view. */
    var exoPlayer: AtExoPlayer? = null

    /** The web-player engine: plays YouTube tracks in the floating player's WebView. */
    val playbackHandler: YoutubePlayer by lazy { YoutubePlayer(this) }

    /** Told of playback-state changes of the web player (2 = paused, 3 = playing). */
    var playbackStateListener: PlaybackStateListener? = null

    private var progressJob: Job? = null

    var mediaSession: MediaSessionCompat? = null

    /** The playlist row the queue was loaded from. */
    var currentTrackRecord: Playlist? = null

    val playlist: ArrayList<TrackEntry> = ArrayList()

    @Volatile
    var currentIndex: Int = -1

    /** True when the loaded queue holds at least one YouTube track. */
    var videoAvailable: Boolean = false

    /** Play order used while Options.shuffle is on; rebuilt after the queue changes. */
    var shuffleOrder: IntArray? = null

    /** Lock-screen flag: set for 10 s by turnOnLockFlagLockScreen10Seconds, cleared by ResetFlagDelayContinuation. */
    var hasPendingPlay: Boolean = false

    /** False once the service is destroyed. */
    @Volatile
    var isRunning: Boolean = false

    /** Audio focus (AudioFocusCoroutine): ducked by a transient loss, so a gain restores the volume. */
    var isPaused: Boolean = false

    /** Audio focus: paused by a loss while playing, so a gain after focusLost resumes. */
    var isPrepared: Boolean = false
    var focusLost: Boolean = false

    private val audioFocusListener = app.playback.AudioFocusListener(this)

    /** AudioFocusCoroutine ducks to 0.1 itself, so the system is told not to duck on its behalf. */
    private val audioFocusRequest by lazy {
        android.media.AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setWillPauseWhenDucked(true)
            .setOnAudioFocusChangeListener(audioFocusListener).build()
    }

    /** True while playing, as the audio focus body names it. */
    suspend fun mediaButtonIntent(): Boolean = isPlayerActive()

    /** Asks for audio focus before the ExoPlayer engine plays; AudioFocusListener follows its changes. */
    private fun requestAudioFocus() {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= 26) audioManager.requestAudioFocus(audioFocusRequest)
        else audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    /** The scrobbler while Options.scrobbling is on, else null (see updateScrobbler). */
    var session: Scrobbler? = null

    private var preparedIndex: Int = -1
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null
    private var presetReverb: PresetReverb? = null

    val currentTrack: TrackEntry?
        get() = playlist.getOrNull(currentIndex)

    val currentTrackId: Long
        get() = currentTrack?.id ?: -1L

    /** Id of the playlist row the queue was loaded from, or -1. */
    fun currentPlaylistId(): Long = currentTrackRecord?.id ?: -1L

    /** True when no engine exists or no track has been prepared. */
    val isInactive: Boolean
        get() = mediaPlayer == null || preparedIndex == -1

    override fun onCreate() {
        super.onCreate()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        isRunning = true
        updateScrobbler()
        val engine = AtExoPlayer(
            this,
            MediaPlayer.OnCompletionListener { lifecycleScope.launch(dispatcher) { onTrackCompleted() } },
            ServiceErrorListener(this),
            MediaPlayer.OnPreparedListener { lifecycleScope.launch(dispatcher) { updateMediaSession(); notifyStateChanged("com.atp.playstatechanged.not.sticky") } }
        )
        exoPlayer = engine
        mediaPlayer = engine
        // The notification manager owns the media session (its callback drives this service, media
        // buttons go to HeadsetIntentReceiver) and receives the notification's com.ats.* buttons.
        notificationManager = PlayerNotificationManager(this)
        val session = PlayerNotificationManager.mediaSession!!
        session.isActive = true
        mediaSession = session
        // Headset plug and "becoming noisy" reach only receivers registered at run time.
        val plugFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG).apply { addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY) }
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(headsetPlugReceiver, plugFilter, RECEIVER_EXPORTED) else registerReceiver(headsetPlugReceiver, plugFilter)
        instance = this
        // Widgets ask for a redraw with a "widget_update" command broadcast (WidgetProviderBase.sendUpdateBroadcast).
        val filter = IntentFilter("com.atp.playerservicecommand")
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(commandReceiver, filter, RECEIVER_NOT_EXPORTED) else registerReceiver(commandReceiver, filter)
        lifecycleScope.launch(dispatcher) { loadLastHistoryTrack() }
    }

    /** Builds the playback notification and owns the media session (created in onCreate). */
    var notificationManager: PlayerNotificationManager? = null

    private val headsetPlugReceiver = HeadsetPlugReceiver()

    private val commandReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            lifecycleScope.launch(dispatcher) { CommandHandler(intent, this@PlayerService).run() }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        if (intent != null) {
            if ("com.atpc.foreground" == intent.action) {
                startForeground(NOTIFICATION_ID, buildNotification())
            } else {
                // Widgets send the command as the action's last part ("com.atp.playerservicecommand.next").
                val action = intent.action
                if (intent.getStringExtra("command") == null && action != null && action.startsWith("com.atp.playerservicecommand.")) {
                    intent.putExtra("command", action.substringAfterLast('.'))
                }
                lifecycleScope.launch(dispatcher) { CommandHandler(intent, this@PlayerService).run() }
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        isRunning = false
        if (instance === this) instance = null
        if (currentSession?.playerService === this) currentSession = null
        unregisterReceiver(commandReceiver)
        unregisterReceiver(headsetPlugReceiver)
        notificationManager?.let { unregisterReceiver(it) }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        resetTimers()
        bookmarkTimer?.cancel()
        releaseEffects()
        mediaSession?.release()
        mediaSession = null
        exoPlayer?.getPlayerInterface()?.release()
        exoPlayer = null
        mediaPlayer = null
        super.onDestroy()
    }

    /** Loads the current queue from the database and points at the given index (-1: the stored one). */
    suspend fun refreshQueue(index: Int = -1) {
        if (currentTrackRecord == null) {
            currentTrackRecord = LibraryRepository.database.playlistDao().getCurrentQueue()
        }
        LoadPlaylistContinuation(this, index)()
    }

    /**
     * Makes the track at position current. With load set, its source is handed to the engine; with
     * autoplay set, playback starts once it is loaded.
     */
    suspend fun setTrackByPosition(position: Int, load: Boolean, autoplay: Boolean) {
        if (position < 0 || position >= playlist.size) return
        currentIndex = position
        if (load) {
            loadCurrentTrack()
            if (autoplay) play()
        }
        updateMediaSession()
        notifyStateChanged("com.atp.metachanged.not.sticky")
    }

    private suspend fun loadCurrentTrack() {
        val track = currentTrack ?: return
        // A podcast or hearthis file's path carries the "POD_" marker before its address, as DownloadFlow reads it.
        val path = track.videoId?.replace("POD_", "") ?: return
        mediaPlayer?.stop()
        if (track.isYoutubeId()) {
            // YouTube tracks play in the floating player's web view: the video is cued, play() starts it.
            // The video shows in the web view's container; the ExoPlayer view over it is hidden.
            withContext(Dispatchers.Main) { showFloatingPlayer(); SelectYoutubePlayer().run() }
            mediaPlayer = playbackHandler
            playbackHandler.setDataSource(path, 0L, false)
            preparedIndex = currentIndex
            return
        }
        val engine = exoPlayer ?: return
        mediaPlayer = engine
        // A video file shows in the floating player's ExoPlayer view; restoring the player (as the YouTube page's
        // report does) gives the view the window's touch listener.
        if (app.download.MediaUtils.isVideoExtension(path)) withContext(Dispatchers.Main) { showFloatingPlayer(); currentSession?.exoPlayerView?.visibility = android.view.View.VISIBLE; currentSession?.restoreFloatingPlayer() }
        val uri = Uri.parse(path)
        if (path.startsWith("http")) {
            engine.setHttpDataSource(this, uri, path.contains(".m3u8"))
        } else {
            engine.setDataSource(this, uri)
        }
        engine.setSpeed(Options.playbackSpeed)
        preparedIndex = currentIndex
        applyEffects()
    }

    suspend fun play() {
        if (currentIndex == -1 && playlist.isNotEmpty()) currentIndex = 0
        if (preparedIndex != currentIndex) {
            loadCurrentTrack()
        }
        if (mediaPlayer is AtExoPlayer) requestAudioFocus()
        mediaPlayer?.start()
        startBookmarkTimer(this)
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
        notifyStateChanged("com.atp.playstatechanged.not.sticky")
        updateNotification(true)
        BaseApplication.mainHandler.post(DelayedAction(this, 0, 2))
    }

    suspend fun pause() {
        mediaPlayer?.pause()
        bookmarkTimer?.cancel()
        rewindOnPauseCoroutine(this)
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
        notifyStateChanged("com.atp.playstatechanged.not.sticky")
        updateNotification(false)
        BaseApplication.mainHandler.post(DelayedAction(this, 1, 2))
    }

    /** Creates the scrobbler when Options.scrobbling is on and drops it when it is off. */
    fun updateScrobbler() {
        session = if (Options.scrobbling) session ?: Scrobbler() else null
    }

    suspend fun playPause() {
        if (isPlayerActive()) pause() else play()
    }

    /**
     * Moves to the next track, after the last one to the first. Every caller is a Next the user
     * pressed (the notification's passes true, the panel's and the headset's false), so it always
     * skips, also under repeat-one; a track's end goes through onTrackCompleted.
     */
    suspend fun next(fromUser: Boolean, keepPaused: Boolean) {
        if (playlist.isEmpty()) return
        val nextIndex = if (Options.shuffle) {
            val order = shuffleOrder ?: IntArray(playlist.size) { it }.also { it.shuffle(); shuffleOrder = it }
            order[(order.indexOf(currentIndex) + 1) % order.size]
        } else {
            (currentIndex + 1) % playlist.size
        }
        setTrackByPosition(nextIndex, true, !keepPaused)
    }

    /** True when the queue goes on after the current track: shuffle, repeat-all or a track after it. */
    fun hasNext(): Boolean = Options.shuffle || Options.repeat == REPEAT_ALL || currentIndex + 1 < playlist.size

    /** Restarts the track if more than 15 s have played, else moves to the previous one. */
    suspend fun previous(fromUser: Boolean) {
        if (playlist.isEmpty()) return
        if (fromUser && currentTrackProgress() > 15000L) {
            seekTo(0)
            return
        }
        val prevIndex = if (currentIndex > 0) currentIndex - 1 else playlist.size - 1
        setTrackByPosition(prevIndex, true, true)
    }

    private suspend fun onTrackCompleted() {
        BaseApplication.mainHandler.post(DelayedAction(this, 2, 2))
        if (Options.repeat == REPEAT_ONE) {
            setTrackByPosition(currentIndex, true, true)
        } else if (!Options.continuesPlaying && Options.repeat == 0) {
            updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
        } else if (hasNext()) {
            next(false, false)
        } else {
            pause()
        }
    }

    suspend fun seekTo(position: Long) {
        mediaPlayer?.seekTo(position)
        updateMediaSession()
    }

    /** Seeks to the position (ms) in the track: the seek bar, restart (0) and position restore call it. */
    suspend fun seekWithinTrack(position: Long) {
        val engine = mediaPlayer ?: return
        val target = position.coerceIn(0L, engine.duration().coerceAtLeast(0L))
        engine.seekTo(target)
    }

    suspend fun currentTrackProgress(): Long {
        if (isInactive) return 0L
        return mediaPlayer?.currentPosition() ?: 0L
    }

    /** Non-suspending form of isPlayerActive, read from the engine's main-thread state. */
    fun isPlaying(): Boolean = !isInactive && mediaPlayer?.isPlayingMainThread == true

    suspend fun isPlayerActive(): Boolean {
        if (isInactive) return false
        return mediaPlayer?.isPlaying() ?: false
    }

    /** The service's thread, as the notification, media session and headset receivers name it. */
    val scope: CoroutineDispatcher
        get() = dispatcher

    val scopeMain: CoroutineDispatcher
        get() = dispatcher

    suspend fun isPlayingNow(): Boolean = isPlayerActive()

    /** Seeks to the position (ms) the media session asks for. */
    suspend fun updatePosition(position: Long) = seekTo(position)

    /** No engine, or no track prepared (rewind on pause then does nothing). */
    fun isIdle(): Boolean = isInactive

    suspend fun getCurrentPosition(): Long = currentTrackProgress()

    /** The notification's exit button. */
    fun closeService() = closePlayer()

    /** The current track, as the error listener and queue bodies name it. */
    val currentTrackData: TrackEntry?
        get() = currentTrack

    /** True once the service is destroyed: a player error then starts no recovery. */
    val closed: Boolean
        get() = !isRunning

    /** Shows a long toast from any thread. */
    fun showToast(text: String) {
        BaseApplication.mainHandler.post { Toast.makeText(this, text, Toast.LENGTH_LONG).show() }
    }

    suspend fun setPlaybackSpeed(speed: Float) {
        Options.playbackSpeed = speed
        mediaPlayer?.setSpeed(speed)
    }

    /** The web player started playing: state, session, notification, widgets and position updates follow. */
    suspend fun handleWebPlayerPlay() {
        playbackState = PlaybackStateCompat.STATE_PLAYING
        updateMediaSession()
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
        updateNotification(true)
        updateWidgets()
        notifyStateChanged("com.atp.playstatechanged.not.sticky")
        playbackStateListener?.onStateChanged(PlaybackStateCompat.STATE_PLAYING)
        stopProgressUpdates()
        progressJob = lifecycleScope.launch(dispatcher) {
            while (isPlayerActive()) {
                updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
                delay(1000L)
            }
        }
    }

    /** Stops the once-a-second position updates of the media session. */
    fun stopProgressUpdates() {
        progressJob?.cancel()
        progressJob = null
    }

    /** Asks the app's home-screen widgets to redraw. */
    fun updateWidgets() {
        BaseApplication.mainHandler.post { WidgetUpdater.getInstance().refreshAll(this) }
    }

    /** Adds the current track to the favourites playlist, or removes it when it is there already. */
    fun toggleFavorite() {
        lifecycleScope.launch(dispatcher) {
            val trackId = currentTrackId
            if (trackId <= 0L) return@launch
            val favorites = LibraryRepository.database.playlistDao().getOrCreateFavoritesPlaylist() ?: return@launch
            val dao = LibraryRepository.database.playlistTrackDao()
            if (dao.getPosition(favorites.id, trackId) == null) {
                dao.insertTracks(favorites.id, listOf(trackId))
            } else {
                dao.deleteTrack(favorites.id, trackId)
            }
            notifyStateChanged("com.atp.playlistchanged.not.sticky")
        }
    }

    /** Saves the current track's position as its "history" bookmark. */
    suspend fun saveHistoryBookmark() {
        app.playback.saveHistoryBookmark(this, currentTrackProgress())
    }

    /**
     * A new start: the track of the last history bookmark becomes current in its playlist, loaded
     * at the saved position and paused, so play goes on from there.
     */
    suspend fun loadLastHistoryTrack() {
        val bookmarks = LibraryRepository.database.bookmarkDao()
        val bookmark = bookmarks.findLatestHistory(bookmarks.findLatestPlaylistId() ?: return) ?: return
        val index = LibraryRepository.database.playlistTrackDao().getPosition(bookmark.playlistId, bookmark.mediaId) ?: return
        currentTrackRecord = LibraryRepository.database.playlistDao().getPlaylistById(bookmark.playlistId) ?: return
        refreshQueue(index)
        setTrackByPosition(index, true, false)
        seekTo(bookmark.position)
    }

    /** Explains that the web player cannot keep playing with the screen off (picture-in-picture or pause). */
    fun showPowerSaverDialog() {
        startActivity(Intent(this, DialogPowerSaverExplainerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Creates the floating player once (main thread): its web view and window params; updateLayout
     * then inflates its view, into an overlay window or, with Options.pip, into the main activity.
     */
    fun showFloatingPlayer() {
        // One left by an earlier, ended instance of the service is replaced.
        if (currentSession?.playerService === this) return
        val player = FloatingPlayer(this)
        player.windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        player.windowParams = WindowManager.LayoutParams(FloatingPlayer.normalWindowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        player.createWebPlayerView(this)
        if (player.webPlayerView == null) return
        currentSession = player
        player.updateLayout(true)
    }

    /** Saves the history bookmark, stops playback, leaves the foreground and ends the service. */
    fun closePlayer() {
        lifecycleScope.launch(dispatcher) { saveHistoryBookmark(); mediaPlayer?.stop() }
        resetTimers()
        @Suppress("DEPRECATION")
        stopForeground(true)
        stopSelf()
    }

    /** Sets the lock-screen flag; it clears itself after 10 seconds. */
    fun turnOnLockFlagLockScreen10Seconds() {
        hasPendingPlay = true
        lifecycleScope.launch(dispatcher) { ResetFlagDelayContinuation(this@PlayerService)() }
    }

    /** Cancels the sleep timer. */
    fun resetTimers() {
        playbackTimer?.cancel()
        playbackTimer = null
        playbackHolder = null
    }

    fun updatePlaybackState(state: Int) {
        val position = try {
            mediaPlayer?.getCurrentPositionMainThread() ?: 0L
        } catch (e: Exception) {
            0L
        }
        mediaSession?.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO
                )
                .setState(state, position, Options.playbackSpeed)
                .build()
        )
    }

    /** Publishes the current track's metadata on the media session and refreshes the notification. */
    suspend fun updateMediaSession() {
        val track = currentTrack
        // Writes the engine's duration to the track's row when the library has none.
        app.playback.TrackDurationCoroutine(this).run()
        val duration = mediaPlayer?.duration() ?: 0L
        mediaSession?.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track?.getTitle() ?: "")
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track?.getArtist() ?: "")
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track?.getAlbum() ?: "")
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .build()
        )
        updateNotification(isPlayerActive())
    }

    /** Posts the playback notification (PlayerNotificationManager reads the playing state itself). */
    fun updateNotification(playing: Boolean) {
        val manager = notificationManager ?: return
        lifecycleScope.launch(dispatcher) { manager.buildNotification(null, currentTrack) }
    }

    /** Sends a state broadcast ("com.atp.playstatechanged|metachanged|playlistchanged.not.sticky"). */
    fun notifyStateChanged(action: String) {
        sendBroadcast(Intent(action).setPackage(packageName))
        updateWidgets()
    }

    /** The title line widgets show: "artist - title", or null with no current track. */
    fun getSongName(): String? = currentTrack?.let { t -> listOfNotNull(t.getArtist()?.takeIf { it.isNotBlank() }, t.getTitle()).joinToString(" - ") }

    /** The second line widgets show: the current track's album, or null with no current track. */
    fun getPlaylistName(): String? = currentTrack?.getAlbum()

    /** Duration of the current track in ms (main thread). */
    fun getDuration(): Int = if (isInactive) 0 else (mediaPlayer?.getDurationMainThread() ?: 0L).coerceAtLeast(0L).toInt()

    /** Playback position in ms (main thread). */
    fun getPosition(): Int = if (isInactive) 0 else (mediaPlayer?.getCurrentPositionMainThread() ?: 0L).toInt()

    private fun buildNotification(playing: Boolean = false): Notification {
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Free Music", NotificationManager.IMPORTANCE_LOW))
        }
        val contentIntent = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val track = currentTrack
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(if (playing) android.R.drawable.ic_media_play else android.R.drawable.ic_media_pause)
            .setContentTitle(track?.getTitle() ?: "")
            .setContentText(track?.getArtist() ?: "")
            .setContentIntent(contentIntent)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        return builder.build()
    }

    fun setBassBoostStrength(strength: Int) {
        Options.bassBoostStrength = strength
        bassBoost?.setStrength(strength.toShort())
    }

    fun setVirtualizerStrength(strength: Int) {
        Options.virtualizerStrength = strength
        virtualizer?.setStrength(strength.toShort())
    }

    fun setReverbPreset(preset: Int) {
        Options.reverbPreset = preset
        presetReverb?.preset = preset.toShort()
    }

    /**
     * Applies the picked row of the app's preset list (Options.eqPresets: the device's presets, then
     * Electronic and Small speakers), or for Custom, which has no row there, the custom band levels.
     * Both are comma-separated millibel values, the equalizer screen writes them as floats ("800.0").
     */
    fun applyEqualizerSettings(preset: Int, customBandLevels: String?, enabled: Boolean) {
        val eq = equalizer ?: return
        eq.enabled = enabled
        if (!enabled) return
        val levels = Options.eqPresets?.split(";")?.getOrNull(preset)?.takeIf { it.isNotBlank() } ?: customBandLevels
        levels?.split(",")?.forEachIndexed { band, level ->
            val value = level.trim().toFloatOrNull()?.toInt()?.toShort()
            if (value != null && band < eq.numberOfBands) eq.setBandLevel(band.toShort(), value)
        }
    }

    private suspend fun applyEffects() {
        val sessionId = mediaPlayer?.playerAudioSessionId() ?: 0
        if (sessionId == 0) return
        releaseEffects()
        try {
            equalizer = Equalizer(0, sessionId)
            bassBoost = BassBoost(0, sessionId).apply { enabled = true }
            virtualizer = Virtualizer(0, sessionId).apply { enabled = true }
            presetReverb = PresetReverb(0, sessionId).apply { enabled = true }
            setBassBoostStrength(Options.bassBoostStrength)
            setVirtualizerStrength(Options.virtualizerStrength)
            setReverbPreset(Options.reverbPreset)
            applyEqualizerSettings(Options.eqPresetIndex, Options.eqBandLevelsCustom, Options.eqEnabled)
        } catch (e: RuntimeException) {
            // Audio effects are not available on every device.
        }
    }

    private fun releaseEffects() {
        equalizer?.release()
        bassBoost?.release()
        virtualizer?.release()
        presetReverb?.release()
        equalizer = null
        bassBoost = null
        virtualizer = null
        presetReverb = null
    }

    fun interface PlaybackStateListener {
        fun onStateChanged(state: Int)
    }

    companion object {
        const val NOTIFICATION_ID = 3000
        const val CHANNEL_ID = "3000"
        private const val REPEAT_ONE = 2
        private const val REPEAT_ALL = 1

        /** The running service, or null. */
        @JvmStatic
        var instance: PlayerService? = null
            private set

        @JvmStatic
        fun isServiceRunning(): Boolean = instance?.isRunning == true

        /** The floating (YouTube/video) player while it is shown. */
        @JvmField
        var currentSession: FloatingPlayer? = null

        /** 4 marks a failed position read; saveHistoryBookmark then skips saving. */
        @JvmField
        var sessionCounter: Int = 0

        /** Sleep-timer delay in ms, or -1 when no timer is set. */
        @JvmField
        var lastPickedIndex: Int = -1

        /** When the sleep timer was set (System.currentTimeMillis). */
        @JvmField
        var lastEventTime: Long = 0L

        @JvmField
        var playbackTimer: Timer? = null

        @JvmField
        var playbackHolder: TimerTask? = null

        /** Saves the history bookmark (PlayerTimerTask) every 5 s while playing. */
        @JvmField
        var bookmarkTimer: Timer? = null

        @JvmStatic
        fun startBookmarkTimer(service: PlayerService) {
            bookmarkTimer?.cancel()
            bookmarkTimer = Timer("BookmarkTimer", true).apply { schedule(app.playback.PlayerTimerTask(service), 5000L, 5000L) }
        }

        /** 4 marks a failed position read of the engine. */
        @JvmField
        var playerState: Int = 0

        /** Last playback state reported by the web player (6 = paused). */
        @JvmField
        var playbackState: Int = 0

        /** Window type for overlays drawn over other apps. */
        @JvmField
        val overlayWindowType: Int = if (Build.VERSION.SDK_INT >= 26) 2038 else 2002

        /** Runs the "setup" command: loads the stored queue. */
        suspend fun runSetup(service: PlayerService) {
            service.refreshQueue(-1)
        }

        /** Runs a "command" extra: togglepause, play, pause, next, previous or stop. */
        suspend fun dispatchCommand(service: PlayerService, action: String?, command: String) {
            when (command) {
                "togglepause" -> service.playPause()
                "play" -> service.play()
                "pause" -> service.pause()
                "next" -> service.next(true, false)
                "previous" -> service.previous(true)
                "stop" -> service.closePlayer()
                "bookmark" -> service.saveHistoryBookmark()
                "widget_update" -> service.updateWidgets()
            }
        }
    }
}
