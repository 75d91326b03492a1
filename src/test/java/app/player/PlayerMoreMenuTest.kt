package app.player

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.model.Playlist
import app.playlist.PlaylistOwner
import app.download.LanguageUtils
import app.locale.LocaleItem
import app.playlist3.AddToPlaylistDialog
import app.ui.LyricsResultHandler
import app.storage.LibraryRepository
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.components.CircularTimePicker
import com.cydaria.components.LyricsActivity
import com.cydaria.components.PlaybackSpeedPicker
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PanelRun
import com.cydaria.gui.mediabrowser.tapBar
import com.cydaria.playback.PlayerService
import com.cydaria.playback.PlayerServiceTest
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import freemusic.player.R
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.LyricsSearchStandIn
import standin.StandInServer

/** The player's "more" menu: save the queue as a playlist, add the track to a playlist, sleep timer, speed, lyrics. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class PlayerMoreMenuTest {
    @Test
    fun moreMenuEntriesApplyTheirValues() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f
        val run = PanelRun(2)
        val dao = LibraryRepository.database.playlistDao()
        tapBar(run.activity, PanelState.EXPANDED)
        fun pick(which: Int) {
            tapShown(run.view(R.id.more_bar))
            val menu = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            menu.listView.performItemClick(null, which, which.toLong())
            run.idle(50)
        }

        // Save as playlist: the named playlist gets the queue's tracks.
        val saved = "Saved queue " + System.nanoTime()
        pick(0)
        val input = ShadowDialog.getLatestDialog() as MaterialDialog
        input.inputEditText!!.setText(saved)
        input.getActionButton(DialogAction.POSITIVE).performClick()
        run.waitFor { ShadowToast.getTextOfLatestToast() == "$saved ${run.activity.getString(R.string.playlist_was_created)}" }
        val savedId = run.onService { dao.findByNameAndType(saved, PlaylistOwner.USER.toString())!!.id }
        assertEquals(2L, run.onService { LibraryRepository.database.playlistTrackDao().countTracks(savedId) })

        // Add to playlist: the picker lists the playlists; the picked one gets the playing track.
        val target = "Target " + System.nanoTime()
        val targetId = run.onService {
            dao.insertPlaylist(Playlist(name = target, type = PlaylistOwner.USER.toString()))
            dao.findByNameAndType(target, PlaylistOwner.USER.toString())!!.id
        }
        pick(1)
        var picker: AddToPlaylistDialog? = null
        run.waitFor { picker = run.activity.supportFragmentManager.fragments.filterIsInstance<AddToPlaylistDialog>().firstOrNull { it.listView != null }; picker != null }
        val rows = picker!!.listView!!
        val row = (0 until rows.adapter.count).first { (rows.adapter.getItem(it) as app.model.PlaylistIdHolder).name == target }
        rows.performItemClick(null, row, row.toLong())
        run.waitFor { run.onService { LibraryRepository.database.playlistTrackDao().getPosition(targetId, run.ids[0]) } != null }

        // Sleep timer: a touch on the arc at three o'clock picks 60 of 240 minutes; OK sets the timer.
        pick(2)
        val timerIntent = shadowOf(run.activity).nextStartedActivity
        assertEquals(CircularTimePicker::class.java.name, timerIntent.component!!.className)
        val timer = Robolectric.buildActivity(CircularTimePicker::class.java, timerIntent).setup().get()
        val arc = timer.seekArc!!
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, arc.width - 2f, arc.height / 2f, 0))
        assertEquals("60", timer.findViewById<TextView>(R.id.seekArcProgress).text.toString())
        timer.findViewById<View>(R.id.ok).performClick()
        assertEquals(60, Options.sleepTime)
        assertEquals(60 * 60000, PlayerService.lastPickedIndex)
        assertNotNull(PlayerService.playbackHolder)
        assertEquals(true, timer.isFinishing)
        run.service.resetTimers()

        // Playback speed: the 1.2x button sets the speed of the playing track and stores it.
        pick(3)
        val speedIntent: Intent = shadowOf(run.activity).nextStartedActivity
        val speed = Robolectric.buildActivity(PlaybackSpeedPicker::class.java, speedIntent).setup().get()
        speed.findViewById<View>(R.id.speed12).performClick()
        run.waitFor { run.service.exoPlayer!!.getPlayerInterface()!!.playbackParameters.speed == 1.2f }
        assertEquals(120, speed.seekArc!!.progress)
        assertEquals(1.2f, Options.playbackSpeed)
        run.onService { run.service.setPlaybackSpeed(1f); run.service.pause() }
    }

    /** Lyrics: the searches for the playing track open LyricsActivity on their pages; a picked language loads the translation. */
    @Test
    fun lyricsOpenTheTracksPagesAndAPickedLanguageTranslates() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f; Options.pip = false
        val run = PanelRun(1)
        val page = StandInServer.start() + "lyrics/" + System.nanoTime() + ".html"
        LyricsSearchStandIn.song(run.titles[0], "Panel Artist", page)
        tapBar(run.activity, PanelState.EXPANDED)
        tapShown(run.view(R.id.more_bar))
        val menu = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        menu.listView.performItemClick(null, 4, 4L)
        var intent: Intent? = null
        run.waitFor { intent = shadowOf(run.activity).nextStartedActivity; intent != null }
        assertEquals(LyricsActivity::class.java.name, intent!!.component!!.className)
        val search = Options.standInServer + Uri.encode(run.titles[0] + " Panel Artist")
        assertEquals(page, intent!!.getStringExtra("azLyricsUrl"))
        assertEquals(search, intent!!.getStringExtra("googleLyricsQuery"))
        assertEquals(true, intent!!.getBooleanExtra("googleLyricsAvailable", false))
        run.waitFor { !run.service.isPlaying() }

        // The activity shows the search page first; "Lyrics 2" shows the lyrics page.
        val lyrics = Robolectric.buildActivity(LyricsActivity::class.java, intent).setup().get()
        val web = shadowOf(lyrics.webView!!)
        assertEquals(search, web.lastLoadedUrl)
        lyrics.findViewById<View>(R.id.la_lyrics2).performClick()
        assertEquals(page, web.lastLoadedUrl)

        // A language picked in the translation's language list is shown on its button and loads the saved page in it.
        lyrics.translating = true; lyrics.savedUrl = page; Options.languageCodeLyrics = "fr"
        LyricsResultHandler(lyrics).invoke(arrayListOf<LocaleItem>())
        assertEquals(page, web.lastLoadedUrl)
        LyricsResultHandler(lyrics).invoke(arrayListOf(LocaleItem("Deutsch", "de")))
        assertEquals(LanguageUtils.getLanguageName(lyrics.languageName), lyrics.translateButton!!.text.toString())
        assertEquals(true, web.lastLoadedUrl.startsWith(lyrics.languageName) && web.lastLoadedUrl.endsWith(page))

        // A lyrics search whose answer holds no quote opens the activity without a lyrics page.
        StandInServer.serve(run.titles[0] + " Panel Artist") { StandInServer.answer(it, 200, "text/html", "no results") }
        tapShown(run.view(R.id.more_bar))
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).listView.performItemClick(null, 4, 4L)
        intent = null
        run.waitFor { intent = shadowOf(run.activity).nextStartedActivity; intent != null }
        assertEquals("", intent!!.getStringExtra("azLyricsUrl"))
    }
}
