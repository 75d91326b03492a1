package com.cydaria.playback

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.media.AudioTrack
import android.media.session.MediaSession
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.SeekBar
import app.playback.PlayerBridge
import app.playback.SleepTimerTask
import app.playback.setSpeed
import app.model.Bookmark
import app.youtube.Track
import app.player.ui.SeekToProgressCoroutine
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository
import com.cydaria.components.options.Options
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import java.util.Timer
import java.util.concurrent.atomic.AtomicReference

/**
 * The playback service as the app drives it: connected through PlayerBridge.connection, local WAV
 * files written by the test put in the database's CURRENT_QUEUE by QueuePlaylistHelper, played by
 * ExoPlayer into Robolectric's AudioTrack, which plays them out in real time here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class PlayerServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var controller: ServiceController<PlayerService>
    private lateinit var service: PlayerService
    private lateinit var ids: List<Long>

    @Before
    fun connectAndStoreTracks() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f
        controller = Robolectric.buildService(PlayerService::class.java).create()
        service = controller.get()
        PlayerBridge.connection.onServiceConnected(ComponentName(context, PlayerService::class.java), service.onBind(Intent()))
        val name = javaClass.simpleName + System.nanoTime()
        val files = listOf(wav("${name}_a.wav", 30), wav("${name}_b.wav", 30), wav("${name}_c.wav", 2))
        ids = onService(service) {
            LibraryRepository.ensureQueueExists()
            LibraryRepository.storeResults(files.mapIndexed { i, f ->
                Track().apply { path = f.path; title = "$name $i"; artistName = "Tester" }
            }).map { it.id }
        }
    }

    @After
    fun stop() {
        onService(service) { service.pause() }
        controller.destroy()
    }

    @Test
    fun playsTheQueueAndMovesOnAtTrackEnd() {
        onService(service) { QueuePlaylistHelper.playTracks(ids, ids[2]) }
        assertEquals(3, service.playlist.size)
        waitFor { service.isPlaying() && PlayerBridge.currentPosition() > 300 }
        assertEquals(ids[2], PlayerBridge.currentTrackId())
        assertEquals(2000L, PlayerBridge.duration())
        // The 2 s track is the queue's last: without repeat, playback stops at its end.
        waitFor { !service.isPlaying() }
        assertEquals(ids[2], PlayerBridge.currentTrackId())
        // Followed by another, its end moves on to that one.
        onService(service) { QueuePlaylistHelper.playTracks(listOf(ids[2], ids[0]), ids[2]) }
        waitFor { PlayerBridge.currentTrackId() == ids[0] && service.isPlaying() }
        val position = PlayerBridge.currentPosition()
        idle(600)
        assertTrue(PlayerBridge.currentPosition() > position + 300)
    }

    @Test
    fun pauseAndResumeByCommand() {
        play()
        command("togglepause")
        waitFor { !service.isPlaying() }
        val paused = PlayerBridge.currentPosition()
        idle(600)
        assertEquals(paused, PlayerBridge.currentPosition())
        command("togglepause")
        waitFor { service.isPlaying() && PlayerBridge.currentPosition() > paused + 300 }
    }

    @Test
    fun pauseRewindsByTheSetInterval() {
        Options.intervalRewindOnPause = 10
        play()
        onService(service) { service.seekTo(20000) }
        waitFor { PlayerBridge.currentPosition() > 20000 }
        // 10 s back from where it was paused, not back to the start.
        command("togglepause")
        waitFor { !service.isPlaying() && PlayerBridge.currentPosition() in 10000..11500 }
    }

    @Test
    fun nextPreviousShuffleAndRepeat() {
        play()
        command("next")
        waitFor { PlayerBridge.currentTrackId() == ids[1] && service.isPlaying() }
        // Under 15 s played, previous goes back a track; past 15 s it restarts the track.
        command("previous")
        waitFor { PlayerBridge.currentTrackId() == ids[0] && service.isPlaying() }
        onService(service) { service.seekTo(20000) }
        command("previous")
        waitFor { PlayerBridge.currentPosition() < 15000 }
        assertEquals(ids[0], PlayerBridge.currentTrackId())
        // Repeat one (2, as the player's repeat button sets it) plays the ended track again.
        Options.repeat = 2
        onService(service) { PlayerBridge.seekToPosition(2, true) }
        waitFor { PlayerBridge.currentTrackId() == ids[2] && PlayerBridge.currentPosition() > 1500 }
        waitFor { PlayerBridge.currentPosition() in 1..1000 }
        assertEquals(ids[2], PlayerBridge.currentTrackId())
        // Shuffle visits every track once before any comes back.
        Options.repeat = 0
        Options.shuffle = true
        val seen = (1..3).map { onService(service) { service.next(true, false) }; PlayerBridge.currentTrackId() }
        assertEquals(ids.toSet(), seen.toSet())
    }

    @Test
    fun seekBarSeeksToItsPosition() {
        play()
        onService(service) { service.seekTo(20000) }
        // Progress 40 of the bar's 250 ms steps is 10 s into the track, wherever it was before.
        val seekBar = SeekBar(context).apply { max = 120; progress = 40 }
        onService(service) { SeekToProgressCoroutine(seekBar).run() }
        waitFor { service.isPlaying() }
        val position = PlayerBridge.currentPosition()
        assertTrue("at $position", position in 10000..11500)
    }

    @Test
    fun sleepTimerPausesPlayback() {
        play()
        // As the sleep timer picker schedules it, with 300 ms for its minutes.
        PlayerService.lastEventTime = System.currentTimeMillis()
        PlayerService.lastPickedIndex = 300
        PlayerService.playbackTimer = Timer("SleepTimer", true)
        PlayerService.playbackHolder = SleepTimerTask(service)
        PlayerService.playbackTimer!!.schedule(PlayerService.playbackHolder, 300L)
        waitFor { !service.isPlaying() }
        assertEquals(-1, PlayerService.lastPickedIndex)
        assertEquals(null, PlayerService.playbackTimer)
    }

    @Test
    fun playbackSpeedIsAppliedAndKeptForTheNextTrack() {
        play()
        onService(service) { setSpeed(1.5f) }
        assertEquals(1.5f, Options.playbackSpeed)
        command("next")
        waitFor { PlayerBridge.currentTrackId() == ids[1] && service.isPlaying() }
        idle(200)
        assertEquals(1.5f, service.exoPlayer!!.getPlayerInterface()!!.playbackParameters.speed)
    }

    @Test
    fun stopSavesTheHistoryBookmark() {
        play()
        onService(service) { service.seekTo(5000) }
        waitFor { PlayerBridge.currentPosition() > 5000 }
        command("stop")
        val queue = onService(service) { LibraryRepository.database.playlistDao().getCurrentQueue()!! }
        var bookmark: Bookmark? = null
        waitFor { bookmark = onService(service) { LibraryRepository.database.bookmarkDao().findByMediaAndPlaylist(ids[0], queue.id) }; bookmark != null }
        assertTrue("at ${bookmark!!.position}", bookmark!!.position in 5000..7000)
        assertEquals("history", bookmark!!.type)
    }

    @Test
    fun aNewStartHasTheLastTrackAtItsSavedPositionReadyToPlay() {
        play()
        onService(service) { service.seekTo(10000) }
        // While it plays, the bookmark timer saves the position (no exit).
        val queue = onService(service) { LibraryRepository.database.playlistDao().getCurrentQueue()!! }
        var saved = 0L
        waitFor(8000) { saved = onService(service) { LibraryRepository.database.bookmarkDao().findByMediaAndPlaylist(ids[0], queue.id) }?.position ?: 0L; saved > 10000 }
        controller.destroy()
        controller = Robolectric.buildService(PlayerService::class.java).create()
        service = controller.get()
        PlayerBridge.connection.onServiceConnected(ComponentName(context, PlayerService::class.java), service.onBind(Intent()))
        waitFor { PlayerBridge.currentTrackId() == ids[0] && PlayerBridge.currentPosition() >= saved }
        assertTrue(!service.isPlaying())
        command("togglepause")
        waitFor { service.isPlaying() && PlayerBridge.currentPosition() > saved + 300 }
    }

    @Test
    fun mediaSessionAndNotificationFollowPlayback() {
        service.onStartCommand(Intent(context, PlayerService::class.java).setAction("com.atpc.foreground"), 0, 1)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        play()
        val controller = MediaControllerCompat(context, service.mediaSession!!.sessionToken)
        waitFor { controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        val posted = notifications.getNotification(PlayerService.NOTIFICATION_ID)
        assertEquals(PlayerService.CHANNEL_ID, posted.channelId)
        assertEquals(service.currentTrack!!.getTitle(), posted.extras.getCharSequence(Notification.EXTRA_TITLE))
        // Robolectric's MediaController does not reach the session: the session's own callback stands
        // for the system's (lock screen, Bluetooth) calls.
        val session = service.mediaSession!!.mediaSession as MediaSession
        val handler = MediaSession::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(session)
        val callback = handler.javaClass.getDeclaredField("mCallback").apply { isAccessible = true }.get(handler) as MediaSession.Callback
        callback.onPause()
        waitFor { !service.isPlaying() && controller.playbackState.state == PlaybackStateCompat.STATE_PAUSED }
        // Pause and stop from a controller while paused leave it paused.
        callback.onPause()
        idle(300)
        assertFalse(service.isPlaying())
        callback.onStop()
        idle(300)
        assertFalse(service.isPlaying())
        callback.onSkipToNext()
        waitFor { PlayerBridge.currentTrackId() == ids[1] && service.isPlaying() }
        waitFor { notifications.getNotification(PlayerService.NOTIFICATION_ID).extras.getCharSequence(Notification.EXTRA_TITLE) == service.currentTrack!!.getTitle() }
    }

    @Test
    fun notificationButtonsDriveThePlayer() {
        play()
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        fun actions() = notifications.getNotification(PlayerService.NOTIFICATION_ID).actions
        waitFor { actions()?.map { it.title.toString() } == listOf("Previous", "Pause", "Next", "Exit") }
        // The buttons' broadcasts reach the notification manager registered by the service.
        actions()[1].actionIntent.send()
        waitFor { !service.isPlaying() && actions()[1].title == "Play" }
        actions()[1].actionIntent.send()
        waitFor { service.isPlaying() && actions()[1].title == "Pause" }
        actions()[2].actionIntent.send()
        waitFor { PlayerBridge.currentTrackId() == ids[1] && service.isPlaying() }
        actions()[0].actionIntent.send()
        waitFor { PlayerBridge.currentTrackId() == ids[0] && service.isPlaying() }
        actions()[3].actionIntent.send()
        waitFor { shadowOf(service).isStoppedBySelf && !service.isPlaying() }
    }

    @Test
    fun headsetButtonClicksDriveThePlayer() {
        play()
        // A click of the headset button pauses once the double-click delay has passed.
        mediaButton(KeyEvent.KEYCODE_HEADSETHOOK)
        idle(Options.doubleOrTripleClickDelay - 100L)
        assertTrue(service.isPlaying())
        waitFor { !service.isPlaying() }
        // A double click of "next" makes one series: one step on, not two, and playback goes on; under repeat-one too.
        Options.repeat = 2
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT)
        idle(100)
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT)
        waitFor { PlayerBridge.currentTrackId() == ids[1] && service.isPlaying() }
        idle(Options.doubleOrTripleClickDelay + 200L)
        assertEquals(ids[1], PlayerBridge.currentTrackId())
    }

    @Test
    fun headsetUnplugPausesAndPlugResumes() {
        play()
        context.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        waitFor { !service.isPlaying() }
        Options.headsetPlugResume = true
        context.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        waitFor { service.isPlaying() }
        assertEquals("Headset plugged in: resuming playback", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun widgetActionsReachTheService() {
        play()
        widgetAction("next")
        waitFor { PlayerBridge.currentTrackId() == ids[1] && service.isPlaying() }
        widgetAction("previous")
        waitFor { PlayerBridge.currentTrackId() == ids[0] && service.isPlaying() }
        onService(service) { service.seekTo(5000) }
        widgetAction("bookmark")
        val queue = onService(service) { LibraryRepository.database.playlistDao().getCurrentQueue()!! }
        var bookmark: Bookmark? = null
        waitFor { bookmark = onService<Bookmark?>(service) { LibraryRepository.database.bookmarkDao().findByMediaAndPlaylist(ids[0], queue.id) }; bookmark?.position in 5000L..7000L }
    }

    @Test
    fun anUnplayableTrackShowsItsToastAndPlaybackMovesOn() {
        val title = "Missing " + System.nanoTime()
        val missing = onService(service) {
            LibraryRepository.storeResults(listOf(Track().apply { path = File(context.filesDir, "$title.wav").path; this.title = title; artistName = "Tester" })).single().id
        }
        // Skipped also under repeat-one (which replays a track that ended).
        Options.repeat = 2
        onService(service) { QueuePlaylistHelper.playTracks(listOf(missing, ids[0]), missing) }
        waitFor { PlayerBridge.currentTrackId() == ids[0] && service.isPlaying() }
        assertEquals("Can't play track: $title", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun audioFocusDucksPausesAndResumes() {
        play()
        // The listener the service registered with its focus request, as the system calls it.
        val focus = shadowOf(context.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
        val player = service.exoPlayer!!.getPlayerInterface()!!
        // Another app's short sound that allows ducking: playback goes on at a tenth of the volume until the gain.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        // (each change is handled on the service's thread: the next one is given once this one is done)
        waitFor { player.volume == 0.1f && service.isPaused }
        assertTrue(service.isPlaying())
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        waitFor { player.volume == 1f }
        // A loss pauses; the gain after it resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        waitFor { !service.isPlaying() && service.focusLost }
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        waitFor { service.isPlaying() }
        // Paused by the user before the loss, the gain leaves it paused.
        command("togglepause")
        waitFor { !service.isPlaying() }
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        idle(500)
        assertTrue(!service.isPlaying())
    }

    @Test
    fun theEnginesDurationIsWrittenToTheTracksRow() {
        play()
        // The library had no duration for the file: the 30 s the engine reports are stored, in seconds.
        fun stored() = onService(service) { LibraryRepository.database.query("select duration from track where id = ?", arrayOf(ids[0])).use { it.moveToFirst(); it.getLong(0) } }
        waitFor { stored() != 0L }
        assertEquals(30L, stored())
    }

    /** A widget button's intent: the command is the action's last part, the service its component. */
    private fun widgetAction(name: String) {
        controller.withIntent(Intent("com.atp.playerservicecommand.$name").setClass(context, PlayerService::class.java)).startCommand(0, 1)
        idle(100)
    }

    /** A press of a headset or Bluetooth button, as the system hands it to the app's media-button receiver. */
    private fun mediaButton(keyCode: Int) {
        val now = SystemClock.uptimeMillis()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(context.packageName)
                .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(now, now, action, keyCode, 0)))
        }
        idle(20)
    }

    private fun play() {
        onService(service) { QueuePlaylistHelper.playTracks(ids, ids[0]) }
        waitFor { PlayerBridge.currentTrackId() == ids[0] && service.isPlaying() }
    }

    /** A "command" intent, as widgets and the notification send it. */
    private fun command(name: String) {
        service.onStartCommand(Intent(context, PlayerService::class.java).putExtra("command", name), 0, 1)
        idle(100)
    }

    /** Robolectric's AudioTrack plays whatever is written at once; this one plays it at its sample rate. */
    @Implements(AudioTrack::class)
    class RealTimeAudioTrack : ShadowAudioTrack() {
        @RealObject
        private lateinit var track: AudioTrack
        private var played = 0L
        private var since = -1L

        private fun frames(): Long = minOf(super.getPlaybackHeadPosition().toLong(),
            played + if (since < 0) 0 else (System.nanoTime() - since) * track.sampleRate / 1_000_000_000L)

        @Implementation
        override fun getPlaybackHeadPosition(): Int = frames().toInt()

        @Implementation
        protected fun native_start() {
            played = frames(); since = System.nanoTime()
        }

        @Implementation
        protected fun native_pause() {
            played = frames(); since = -1
        }

        @Implementation
        protected fun native_stop() = native_pause()

        @Implementation
        override fun flush() {
            super.flush(); played = 0
            if (since >= 0) since = System.nanoTime()
        }
    }

    companion object {
        /** Runs the block on the service's thread as the app does, keeping the main looper turning; fails after 60 s. */
        fun <T> onService(service: PlayerService, block: suspend () -> T): T {
            val result = AtomicReference<Result<T>>()
            CoroutineScope(service.dispatcher).launch { result.set(runCatching { block() }) }
            val end = System.currentTimeMillis() + 60_000
            while (result.get() == null) {
                if (System.currentTimeMillis() >= end) fail("service block not done after 60 s: " + state())
                idle(10)
            }
            return result.get().getOrThrow()
        }

        /** Lets [ms] of real time pass, running the main looper in 10 ms steps. */
        fun idle(ms: Long) {
            for (i in 0 until ms / 10) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            }
        }

        fun waitFor(timeoutMs: Long = 6000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!condition()) {
                if (System.currentTimeMillis() >= end) fail("timed out: " + state())
                idle(20)
            }
        }

        /** The bound service's queue and player, for failure messages. */
        private fun state(): String = "queue=${PlayerBridge.currentService?.playlist?.map { it.id }} track=${PlayerBridge.currentTrackId()} " +
            "playing=${PlayerBridge.currentService?.isPlaying()} at=${PlayerBridge.currentPosition()} " +
            "exo=${PlayerBridge.currentService?.exoPlayer?.getPlayerInterface()?.run { "$playbackState $playerError" }}"

        /** A 16-bit mono 8 kHz WAV file of the given length in the app's files dir. */
        fun wav(name: String, seconds: Int): File {
            val rate = 8000
            val file = File(RuntimeEnvironment.getApplication().filesDir, name)
            val data = ByteArray(rate * 2 * seconds) { i -> if (i % 2 == 1 && i / 40 % 2 == 0) 40 else 0 }
            RandomAccessFile(file, "rw").use { f ->
                fun le(v: Int, n: Int) = f.write(ByteArray(n) { (v shr (8 * it)).toByte() })
                f.writeBytes("RIFF"); le(36 + data.size, 4); f.writeBytes("WAVEfmt "); le(16, 4); le(1, 2); le(1, 2)
                le(rate, 4); le(rate * 2, 4); le(2, 2); le(16, 2); f.writeBytes("data"); le(data.size, 4); f.write(data)
            }
            return file
        }
    }
}
