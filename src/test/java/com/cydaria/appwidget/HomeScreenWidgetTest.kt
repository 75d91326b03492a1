package com.cydaria.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.playback.PlayerBridge
import app.playlist.queue.QueuePlaylistHelper
import app.storage.LibraryRepository
import app.youtube.Track
import com.cydaria.AppPaths
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import com.cydaria.playback.PlayerServiceTest
import com.cydaria.playback.PlayerServiceTest.Companion.idle
import com.cydaria.playback.PlayerServiceTest.Companion.onService
import com.cydaria.playback.PlayerServiceTest.Companion.waitFor
import freemusic.player.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Modifier

/**
 * Home-screen widgets as a launcher hosts them (Robolectric's AppWidgetManager), with the real
 * PlayerService playing WAV files from the database's play queue.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class HomeScreenWidgetTest {
    private val context = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(context))
    private lateinit var controller: ServiceController<PlayerService>
    private lateinit var service: PlayerService
    private lateinit var ids: List<Long>
    private lateinit var name: String

    @Before
    fun startPlayerWithQueue() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f
        // A phone's shared storage is mounted (Robolectric starts with it "removed").
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        freshProcess()
        controller = Robolectric.buildService(PlayerService::class.java).create()
        service = controller.get()
        PlayerBridge.connection.onServiceConnected(ComponentName(context, PlayerService::class.java), service.onBind(Intent()))
        name = javaClass.simpleName + System.nanoTime()
        val files = listOf(PlayerServiceTest.wav("${name}_a.wav", 30), PlayerServiceTest.wav("${name}_b.wav", 30))
        ids = onService(service) {
            LibraryRepository.ensureQueueExists()
            LibraryRepository.storeResults(files.mapIndexed { i, f ->
                Track().apply { path = f.path; title = "$name $i"; artistName = "Tester"; albumName = "Album $i" }
            }).map { it.id }
        }
    }

    @After
    fun stop() {
        onService(service) { service.pause() }
        controller.destroy()
    }

    @Test
    fun configuredWidgetShowsThePlayingTrackAndItsButtonsDriveThePlayer() {
        onService(service) { QueuePlaylistHelper.playTracks(ids, ids[0]) }
        waitFor { PlayerBridge.currentTrackId() == ids[0] && service.isPlaying() }
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.appwidget_provider)
        // The launcher opens the widget's configure screen; saving it puts the widget up.
        val configure = Robolectric.buildActivity(WidgetConfigure::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        configure.findViewById<View>(R.id.save_button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        idle(100)
        assertEquals("Tester - $name 0", text(id, R.id.song_name_id))
        assertEquals("Album 0", text(id, R.id.play_list_name_id))
        assertEquals(R.drawable.ic_action_pause, icon(id, R.id.button_playpause_id))
        // Play/pause and next go to the service as its commands.
        click(id, R.id.button_playpause_id)
        waitFor { !service.isPlaying() && icon(id, R.id.button_playpause_id) == R.drawable.ic_play_arrow_white_36dp }
        // The bar shows the paused position in percent of the 30 s track.
        val percent = (PlayerBridge.currentPosition() * 100 / 30000).toInt()
        assertEquals(percent, widgets.getViewFor(id).findViewById<ProgressBar>(R.id.w_progress_horizontal).progress)
        click(id, R.id.button_down_id)
        waitFor { PlayerBridge.currentTrackId() == ids[1] && service.isPlaying() && text(id, R.id.song_name_id) == "Tester - $name 1" }
        // The cover opens the app.
        widgets.getViewFor(id).findViewById<View>(R.id.w_cover_id).performClick()
        assertEquals("com.cydaria.MainActivity", shadowOf(context).nextStartedActivity.component!!.className)
    }

    @Test
    fun largeWidgetAddedWhilePlayingShowsTrackShuffleAndRepeat() {
        Options.repeat = 2
        onService(service) { QueuePlaylistHelper.playTracks(ids, ids[1]) }
        waitFor { PlayerBridge.currentTrackId() == ids[1] && service.isPlaying() }
        Options.shuffle = true
        // No configure screen: the widget's first update asks the running service to fill it in.
        val id = widgets.createWidget(WidgetProviderLarge::class.java, R.layout.appwidget_provider_large)
        waitFor { text(id, R.id.large_widget_artist_and_track) == "Tester - $name 1" }
        assertEquals("Album 1", text(id, R.id.large_widget_album))
        assertEquals(R.drawable.ic_action_pause, icon(id, R.id.large_widget_play))
        assertEquals(R.drawable.ic_repeat_one_white_24dp, icon(id, R.id.large_widget_toggle_repeat))
        assertEquals(R.drawable.ic_shuffle_white_24dp, icon(id, R.id.large_widget_toggle_shuffle))
        // Shuffle on is highlighted; turned off, the next refresh drops the highlight.
        val shuffle = widgets.getViewFor(id).findViewById<ImageView>(R.id.large_widget_toggle_shuffle)
        assertEquals(R.drawable.gray_backgroung_cirlce_button, shuffle.background?.let { shadowOf(it).createdFromResId })
        Options.shuffle = false
        click(id, R.id.button_playpause_id)
        waitFor { !service.isPlaying() && icon(id, R.id.large_widget_play) == R.drawable.ic_play_arrow_white_36dp }
        assertNull(widgets.getViewFor(id).findViewById<ImageView>(R.id.large_widget_toggle_shuffle).background)
    }

    @Test
    fun verticalWidgetWithNoTrackKeepsItsSettingsAndSendsNothing() {
        val id = widgets.createWidget(WidgetProviderVertical::class.java, R.layout.appwidget_provider_vertical)
        val configure = Robolectric.buildActivity(WidgetConfigure::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        configure.findViewById<View>(R.id.widget_check_previous_button).performClick()
        configure.findViewById<View>(R.id.save_button).performClick()
        idle(100)
        // Settings are kept per widget id: the unticked previous button is hidden, also when read back from the file.
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById<View>(R.id.button_up_id).visibility)
        WidgetConfigure.settingsCache.clear()
        assertEquals(listOf(true, false, true, true, true), WidgetConfigure.loadSettings(id)!!.toList())
        assertEquals(R.drawable.ic_action_play_disabled, icon(id, R.id.button_playpause_id))
        assertEquals(R.drawable.ic_action_next_disabled, icon(id, R.id.button_down_id))
        shadowOf(context).clearStartedServices()
        widgets.getViewFor(id).findViewById<View>(R.id.button_playpause_id).performClick()
        widgets.getViewFor(id).findViewById<View>(R.id.w_cover_id).performClick()
        assertNull(shadowOf(context).nextStartedService)
        assertNull(shadowOf(context).nextStartedActivity)
    }

    /**
     * On a phone each launch is a new process; here the tests share one, so the widget classes' static
     * caches (app widget manager, pending intents, views, settings path) start empty as they would.
     */
    private fun freshProcess() {
        for (f in WidgetProviderBase::class.java.declaredFields) {
            if (Modifier.isStatic(f.modifiers) && f.type == WeakReference::class.java) {
                f.isAccessible = true; f.set(null, WeakReference<Any>(null))
            }
        }
        for (c in listOf(WidgetProvider::class.java, WidgetProviderLarge::class.java, WidgetProviderVertical::class.java)) {
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        WidgetConfigure.settingsCache.clear()
        AppPaths.path = File(context.filesDir, "widget_").path
    }

    private fun text(id: Int, view: Int) = widgets.getViewFor(id).findViewById<TextView>(view).text.toString()

    private fun icon(id: Int, view: Int) =
        shadowOf(widgets.getViewFor(id).findViewById<ImageView>(view).drawable).createdFromResId

    /** A tap on a widget button: its PendingIntent starts the service, which gets the intent as on a phone. */
    private fun click(id: Int, view: Int) {
        shadowOf(context).clearStartedServices()
        widgets.getViewFor(id).findViewById<View>(view).performClick()
        val intent = shadowOf(context).nextStartedService
        assertEquals(PlayerService::class.java.name, intent.component!!.className)
        controller.withIntent(intent).startCommand(0, 1)
    }

}
