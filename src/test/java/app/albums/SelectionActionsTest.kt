package app.albums

import android.content.DialogInterface
import androidx.sqlite.db.SimpleSQLiteQuery
import app.model.TrackArtInfo
import app.storage.LibraryRepository
import app.tracks.TabsHarness
import com.cydaria.playback.PlayerServiceTest
import freemusic.player.R
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * The selection actions of the library tabs (here the toolbar items the Albums tab's checked albums bring in):
 * play all with nothing checked, play next, add to queue, play as a new playlist "<playlist> <date>", delete, play
 * the checked ones.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class SelectionActionsTest {
    private val h = TabsHarness()

    @Test
    fun checkedAlbumsArePlayedQueuedMadeIntoPlaylistsAndDeleted() {
        val gamma = h.track("c1", album = "Gamma")
        h.start(h.track("a1", album = "Alpha"), h.track("a2", album = "Alpha"), h.track("b1", album = "Beta"), gamma)
        val albums = h.page<AlbumTabAdapter>(4) { a -> a.items.count { it.name?.endsWith(h.tag) == true } == 3 }
        val list = h.recycler(h.activity.albumTabFragment.requireView())!!
        // The toolbar's item the checked rows brought in.
        val menu = { id: Int ->
            h.waitFor("toolbar item $id") { h.activity.toolbar.menu.findItem(id) != null }
            h.activity.toolbar.menu.performIdentifierAction(id, 0)
        }
        val row = { name: String -> h.row(list) { albums.items.indexOfFirst { it.name == "$name ${h.tag}" } } }
        val check = { name: String ->
            tapShown(row(name).findViewById(R.id.alf_icon_unchecked))
            assertTrue(albums.selectedKeys.contains("$name ${h.tag}"))
        }
        val reload = {
            h.activity.albumTabFragment.reloadAlbums()
            h.waitFor("albums") { albums.items.count { it.name?.endsWith(h.tag) == true } >= 2 }
        }
        val playlists = { h.io { LibraryRepository.database.playlistDao().getAllPlaylists() } }
        val tracksOf = { id: Long ->
            h.names(h.io {
                val p = LibraryRepository.database.playlistDao().getPlaylistById(id)!!
                LibraryRepository.database.trackDao().queryTracksByFlow(SimpleSQLiteQuery(p.buildQuery().toString())).map { (it as TrackArtInfo).title }
            })
        }

        // Play with albums checked plays only theirs; the checked icon unchecks.
        check("Alpha"); check("Gamma")
        tapShown(row("Gamma").findViewById(R.id.alf_icon_checked))
        check("Beta"); menu(11)
        h.playing("a1")
        assertEquals(listOf("a1", "a2", "b1"), h.queue())
        check("Beta"); menu(9)
        h.waitFor("play next") { h.queue() == listOf("a1", "b1", "a2", "b1") && albums.selectedKeys.isEmpty() }
        check("Gamma"); menu(10)
        h.waitFor("add to queue") { h.queue() == listOf("a1", "b1", "a2", "b1", "c1") }

        // Play as playlist: a new user playlist "<playlist> <date>" with the checked albums' tracks, each time a new one.
        val before = playlists().map { it.id }.toSet()
        check("Alpha"); menu(3)
        h.waitFor("first playlist") { playlists().any { it.id !in before && tracksOf(it.id) == listOf("a1", "a2") } }
        h.idle(1100)
        reload()
        tapShown(row("Alpha").findViewById(R.id.alf_icon_checked))
        assertTrue(albums.selectedKeys.isEmpty())
        check("Beta"); menu(3)
        h.waitFor("second playlist") { playlists().count { it.id !in before } == 2 }
        val made = playlists().filter { it.id !in before }.sortedBy { it.id }
        assertEquals(listOf(listOf("a1", "a2"), listOf("b1")), made.map { tracksOf(it.id) })
        val prefix = h.activity.getString(R.string.playlist) + " "
        assertTrue(made.map { it.name }.toString(), made.all { it.name!!.startsWith(prefix) && it.name!!.length > prefix.length })

        // Delete removes the checked album's tracks from the library and their files from the device.
        reload()
        tapShown(row("Beta").findViewById(R.id.alf_icon_checked))
        // Play with nothing checked plays every album.
        shadowOf(h.activity).clickMenuItem(11)
        h.waitFor("all albums") { h.queue() == listOf("a1", "a2", "b1", "c1") }
        check("Gamma"); menu(1)
        h.waitFor("confirm") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        h.waitFor("deleted") { albums.items.none { it.name == "Gamma ${h.tag}" } && albums.items.any { it.name == "Beta ${h.tag}" } }
        assertFalse(File(gamma.path).exists())
    }
}
