package app.playlist3

import android.view.View
import app.model.Playlist
import app.model.PlaylistIdHolder
import app.model.TrackArtInfo
import androidx.sqlite.db.SimpleSQLiteQuery
import app.playlist.PlaylistOwner
import app.playlist2.PlaylistAdapter
import app.storage.LibraryRepository
import app.tracks.TabsHarness
import app.tracks.TracksTabAdapter
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import freemusic.player.R
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The add-to-playlist picker, opened by a tab's "add to playlist" on checked tracks: it filters the playlists by
 * name, adds the tracks to the one picked, or to a new one named in its dialog; the Playlists tab shows the result.
 */
@RunWith(RobolectricTestRunner::class)
class AddToPlaylistPickerTest {
    private val h = TabsHarness()

    private fun picker(): AddToPlaylistDialog {
        var found: AddToPlaylistDialog? = null
        h.waitFor("picker") {
            found = h.activity.supportFragmentManager.fragments.filterIsInstance<AddToPlaylistDialog>().lastOrNull { it.isAdded && it.listView != null }
            found != null
        }
        return found!!
    }

    @Test
    fun pickerFiltersAddsToThePickedPlaylistOrANewOne() {
        h.start(h.track("a1"), h.track("a2"), h.track("b1"))
        for (name in listOf("Rock", "Jazz")) h.io { LibraryRepository.database.playlistDao().insertPlaylist(Playlist(name = "$name ${h.tag}", type = PlaylistOwner.USER.toString())) }
        val tracks = h.page<TracksTabAdapter>(6) { a -> h.names(a.items.map { it.title }).size == 3 }
        val list = h.recycler(h.activity.tracksFragment.requireView())!!
        val check = { name: String -> tapShown(h.row(list) { tracks.items.indexOfFirst { it.title == "$name ${h.tag}" } }.findViewById(R.id.tf_icon)) }
        val playlists = h.activity.playlistsFragment.let { h.page<PlaylistAdapter>(5) { true } }
        h.page<TracksTabAdapter>(6) { true }

        check("a1"); check("a2")
        h.waitFor("checked") { tracks.selectedIds.size == 2 }
        shadowOf(h.activity).clickMenuItem(1)
        val dialog = picker()
        dialog.searchEditText!!.setText("jaz")
        h.waitFor("filtered") { dialog.listView!!.adapter.count > 0 && (0 until dialog.listView!!.adapter.count).none { (dialog.listView!!.adapter.getItem(it) as PlaylistIdHolder).name == "Rock ${h.tag}" } }
        val at = (0 until dialog.listView!!.adapter.count).first { (dialog.listView!!.adapter.getItem(it) as PlaylistIdHolder).name == "Jazz ${h.tag}" }
        dialog.listView!!.performItemClick(null, at, 0)
        h.waitFor("added, tab refreshed") { playlists.playlists.any { it.name == "Jazz ${h.tag}" && it.ids.size == 2 } }
        assertEquals(emptySet<Long>(), tracks.selectedIds)
        val jazz = h.io { LibraryRepository.database.playlistDao().getPlaylistById(playlists.playlists.first { it.name == "Jazz ${h.tag}" }.id)!! }
        assertEquals(listOf("a1", "a2"), h.names(h.io {
            LibraryRepository.database.trackDao().queryTracksByFlow(SimpleSQLiteQuery(jazz.buildQuery().toString())).map { (it as TrackArtInfo).title }
        }))

        // A new playlist named in the picker's dialog gets the checked track.
        check("b1")
        h.waitFor("checked b1") { tracks.selectedIds.size == 1 }
        shadowOf(h.activity).clickMenuItem(1)
        host.tapShown(picker().rootView!!.findViewById(R.id.new_playlist_button))
        h.waitFor("name dialog") { ShadowDialog.getLatestDialog() is MaterialDialog }
        val named = ShadowDialog.getLatestDialog() as MaterialDialog
        named.inputEditText!!.setText("Fresh ${h.tag}")
        named.getActionButton(DialogAction.POSITIVE).performClick()
        h.waitFor("new playlist listed") { playlists.playlists.any { it.name == "Fresh ${h.tag}" && it.ids.size == 1 } }
    }
}
