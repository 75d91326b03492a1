package app.genre

import android.content.ContentUris
import android.content.ContentValues
import android.provider.MediaStore
import app.tracks.TabsHarness
import app.sync.TestMediaProvider
import app.tracks.TracksTabAdapter
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.playback.PlayerServiceTest
import freemusic.player.R
import host.AppHost
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Genres tab: the genre menu plays and queues, a tap lists the genre's tracks, a track tap plays them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class GenresTabTest {
    private val h = TabsHarness()

    @Test
    fun deviceGenresGroupTheSyncedTracks() {
        Robolectric.setupContentProvider(TestMediaProvider::class.java, MediaStore.AUTHORITY)
        val media = RuntimeEnvironment.getApplication().contentResolver
        val genre = { name: String -> ContentUris.parseId(media.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, ContentValues().apply { put("name", "$name ${h.tag}") })!!) }
        val rock = genre("Rock")
        for ((name, id) in listOf("a1" to rock, "a2" to rock, "b1" to genre("Jazz"))) {
            val track = media.insert(MediaStore.Audio.Media.getContentUri("external"), ContentValues().apply { put("title", "$name ${h.tag}"); put("_data", "${h.dir()}/$name.mp3") })!!
            media.insert(MediaStore.Audio.Genres.Members.getContentUri("external", id), ContentValues().apply { put("audio_id", ContentUris.parseId(track)) })
        }
        h.activity = AppHost.launch() as MainActivity // its start-up sync stores the tracks with their genres
        val genres = h.page<GenreAdapter>(7) { a -> a.genres.count { it.name?.endsWith(h.tag) == true } == 2 }
        val list = h.recycler(h.activity.genreTabFragment.requireView())!!
        h.row(list) { genres.genres.indexOfFirst { it.name == "Rock ${h.tag}" } }.performClick()
        h.waitFor("genre tracks") { (list.adapter as? TracksTabAdapter)?.let { h.names(it.items.map { t -> t.title }) } == listOf("a1", "a2") }
    }

    @Test
    fun genreMenuPlaysAndQueuesAndTapListsItsTracks() {
        h.start(h.track("a1", genre = "Rock"), h.track("a2", genre = "Rock"), h.track("b1", genre = "Jazz"))
        val genres = h.page<GenreAdapter>(7) { a -> a.genres.count { it.name?.endsWith(h.tag) == true } == 2 }
        val list = h.recycler(h.activity.genreTabFragment.requireView())!!
        val at = { name: String -> genres.genres.indexOfFirst { it.name == "$name ${h.tag}" } }

        tapShown(h.row(list) { at("Jazz") }.findViewById(R.id.gf_more))
        BaseApplication.toolbar.menu.performIdentifierAction(R.id.mgf_play_all, 0)
        h.playing("b1")
        assertEquals(listOf("b1"), h.queue())
        tapShown(h.row(list) { at("Rock") }.findViewById(R.id.gf_more))
        BaseApplication.toolbar.menu.performIdentifierAction(R.id.mgf_add_to_queue, 0)
        h.waitFor("add to queue") { h.queue() == listOf("b1", "a1", "a2") }
        tapShown(h.row(list) { at("Jazz") }.findViewById(R.id.gf_more))
        BaseApplication.toolbar.menu.performIdentifierAction(R.id.mgf_play_next, 0)
        h.waitFor("play next") { h.queue() == listOf("b1", "b1", "a1", "a2") }

        h.row(list) { at("Rock") }.performClick()
        h.waitFor("genre tracks") { (list.adapter as? TracksTabAdapter)?.let { h.names(it.items.map { t -> t.title }) } == listOf("a1", "a2") }
        val tracks = list.adapter as TracksTabAdapter
        h.row(list) { tracks.items.indexOfFirst { it.title == "a1 ${h.tag}" } }.performClick()
        h.playing("a1")
        assertEquals(listOf("a1", "a2"), h.queue())
    }

    @Test
    fun aTrackAddedWhileTheAppRunsListsUnderItsGenre() {
        Robolectric.setupContentProvider(TestMediaProvider::class.java, MediaStore.AUTHORITY)
        val media = RuntimeEnvironment.getApplication().contentResolver
        val add = { name: String, genre: String ->
            val id = ContentUris.parseId(media.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, ContentValues().apply { put("name", "$genre ${h.tag}") })!!)
            val track = media.insert(MediaStore.Audio.Media.getContentUri("external"), ContentValues().apply { put("title", "$name ${h.tag}"); put("_data", "${h.dir()}/$name.mp3") })!!
            media.insert(MediaStore.Audio.Genres.Members.getContentUri("external", id), ContentValues().apply { put("audio_id", ContentUris.parseId(track)) })
        }
        add("a1", "Rock")
        h.activity = AppHost.launch() as MainActivity // its start-up sync reads the device's genre tables
        // A file and its genre arrive while the app runs: the change observer's sync stores it in its genre.
        add("b1", "Soul")
        h.activity.viewPager.setCurrentItem(app.ui.handlers.AppHolder.getInstance().getTabPositions()[7], false) // no smooth scroll: Robolectric draws no frames
        val genres = h.page<GenreAdapter>(7) { a -> a.genres.any { it.name == "Soul ${h.tag}" } }
        val list = h.recycler(h.activity.genreTabFragment.requireView())!!
        host.tapShown(h.row(list) { genres.genres.indexOfFirst { it.name == "Soul ${h.tag}" } })
        h.waitFor("genre tracks") { (list.adapter as? TracksTabAdapter)?.let { h.names(it.items.map { t -> t.title }) } == listOf("b1") }
    }
}
