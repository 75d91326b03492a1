package playlist

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.sqlite.db.SimpleSQLiteQuery
import app.model.Playlist
import app.model.TrackArtInfo
import app.playlist.PlaylistOwner
import app.playlist2.PlaylistAdapter
import app.storage.LibraryRepository
import app.tracks.TabsHarness
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.BaseApplication
import com.cydaria.playback.PlayerServiceTest
import freemusic.player.R
import host.assertShown
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Playlists tab: select, rename, play and delete a playlist; open it, play from a track, reorder, sort, remove a track. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class PlaylistsTabTest {
    private val h = TabsHarness()

    private fun playlist(name: String, ids: List<Long>): Long = h.io {
        val dao = LibraryRepository.database.playlistDao()
        dao.insertPlaylist(Playlist(name = "$name ${h.tag}", type = PlaylistOwner.USER.toString()))
        val id = dao.findByNameAndType("$name ${h.tag}", PlaylistOwner.USER.toString())!!.id
        LibraryRepository.database.playlistTrackDao().insertTracks(id, ids)
        id
    }

    private fun tracksOf(id: Long): List<String> = h.names(h.io {
        val p = LibraryRepository.database.playlistDao().getPlaylistById(id)!!
        LibraryRepository.database.trackDao().queryTracksByFlow(SimpleSQLiteQuery(p.buildQuery().toString())).map { (it as TrackArtInfo).title }
    })

    private fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The Playlists tab's adapter once it lists the test's [count] playlists. */
    private fun listed(count: Int): PlaylistAdapter {
        val adapter = h.page<PlaylistAdapter>(5) { true }
        h.activity.playlistsFragment.reload()
        h.waitFor("playlists") { adapter.playlists.count { it.name?.endsWith(h.tag) == true } == count }
        return adapter
    }

    @Test
    fun playlistIsSelectedDeletedRenamedPlayedOpenedReordered() {
        val ids = h.start(h.track("a1"), h.track("a2"), h.track("b1"))
        val mix = playlist("Mix", ids)
        val fragment = h.activity.playlistsFragment
        val adapter = listed(1)
        val list = h.recycler(fragment.requireView())!!
        val at = { id: Long -> adapter.playlists.indexOfFirst { it.id == id } }
        val menu = shadowOf(h.activity)

        // A blank name for a new playlist is refused.
        tapShown(fragment.requireView().findViewById(R.id.pl_new_playlist_button))
        val named = ShadowDialog.getLatestDialog() as MaterialDialog
        named.inputEditText!!.setText("   ")
        named.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals(h.activity.getString(R.string.empty_playlist_name), ShadowToast.getTextOfLatestToast())

        // Rename and play act on the one selected playlist (selected by its letter icon); the checked icon unselects.
        tapShown(h.row(list) { at(mix) }.findViewById(R.id.pl_icon_abbreviation_background))
        assertEquals(setOf(mix), adapter.selectedIds)
        menu.clickMenuItem(3)
        h.waitFor("rename dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editTexts(dialog.window!!.decorView).single().setText("Mine ${h.tag}")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        h.waitFor("renamed") { h.io { LibraryRepository.database.playlistDao().getPlaylistById(mix)!!.name } == "Mine ${h.tag}" }
        menu.clickMenuItem(2)
        h.playing("a1")
        assertEquals(listOf("a1", "a2", "b1"), h.queue())
        tapShown(h.row(list) { at(mix) }.findViewById(R.id.pl_checked_icon))
        assertEquals(emptySet<Long>(), adapter.selectedIds)

        // A tap opens the playlist's tracks; a track tap plays the playlist from it.
        h.row(list) { at(mix) }.performClick()
        h.waitFor("tracks") { fragment.allPlaylistAdapter?.let { h.names(it.items.map { t -> t.title }) } == listOf("a1", "a2", "b1") }
        val tracks = fragment.allPlaylistAdapter!!
        h.row(list, 1).performClick()
        h.playing("a2")
        // Dragging the first row below the second reorders the list (stored only for the playlist the player holds).
        tracks.onMoveItem(0, 1)
        h.waitFor("moved") { h.names(tracks.items.map { it.title }) == listOf("a2", "a1", "b1") }
        // The toolbar's sort (89) orders the open playlist by title (the dialog's first entry), ascending.
        h.waitFor("sort on the toolbar") { h.activity.toolbar.menu.findItem(89)?.isVisible == true }
        h.activity.toolbar.menu.performIdentifierAction(89, 0)
        val sort = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        sort.listView.performItemClick(null, 0, 0L)
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        h.waitFor("sorted") { h.names(tracks.items.map { it.title }) == listOf("a1", "a2", "b1") }
        // The row menu removes a track from the playlist.
        tapShown(h.row(list, 2).findViewById(R.id.more))
        BaseApplication.toolbar.menu.performIdentifierAction(R.id.pli_remove, 0)
        h.waitFor("removed") { tracksOf(mix) == listOf("a1", "a2") && h.names(tracks.items.map { it.title }) == listOf("a1", "a2") }
        // The cover icon checks a track; "add to playlist" adds the checked tracks to the playlist picked.
        val other = playlist("Other", emptyList())
        tapShown(h.row(list, 1).findViewById(R.id.icon))
        h.waitFor("checked") { tracks.checkedIds.size == 1 }
        menu.clickMenuItem(6)
        var picker: app.playlist3.AddToPlaylistDialog? = null
        h.waitFor("picker") {
            picker = h.activity.supportFragmentManager.fragments.filterIsInstance<app.playlist3.AddToPlaylistDialog>().lastOrNull { it.listView?.adapter != null }
            picker != null
        }
        val options = picker!!.listView!!
        h.waitFor("other offered") { (0 until options.adapter.count).any { (options.adapter.getItem(it) as app.model.PlaylistIdHolder).id == other } }
        options.performItemClick(null, (0 until options.adapter.count).first { (options.adapter.getItem(it) as app.model.PlaylistIdHolder).id == other }, 0L)
        h.waitFor("added to other") { tracksOf(other) == listOf("a2") }
    }

    @Test
    fun toolbarDeleteRemovesSelectedPlaylistAndCheckedTracks() {
        val ids = h.start(h.track("a1"), h.track("a2"), h.track("b1"))
        val mix = playlist("Mix", ids)
        val old = playlist("Old", emptyList())
        val fragment = h.activity.playlistsFragment
        val adapter = listed(2)
        val list = h.recycler(fragment.requireView())!!
        val at = { id: Long -> adapter.playlists.indexOfFirst { it.id == id } }
        // A row counts its playlist's entries, 0 for one with none.
        val count = { id: Long -> h.row(list) { at(id) }.findViewById<TextView>(R.id.pl_description).also { assertShown(it) }.text.toString() }
        assertEquals(listOf("3", "0").map { "${h.activity.getString(R.string.tracks)}: $it" }, listOf(count(mix), count(old)))
        val toolbar = h.activity.toolbar
        // A toolbar action item's view has its item's id.
        fun tap(id: Int) { h.waitFor("toolbar item $id") { toolbar.findViewById<View>(id)?.isLaidOut == true }; tapShown(toolbar.findViewById(id)) }

        // Delete on the selected playlist: the list goes without it and the default items come back.
        tapShown(h.row(list) { at(old) }.findViewById(R.id.pl_icon_abbreviation_background))
        tap(1)
        h.waitFor("deleted, default items") { at(old) < 0 && at(mix) >= 0 && toolbar.menu.findItem(96) != null }
        // A checked track of the opened playlist brings its selection items; Delete removes it from the playlist.
        h.row(list) { at(mix) }.performClick()
        h.waitFor("tracks") { fragment.allPlaylistAdapter?.let { h.names(it.items.map { t -> t.title }) } == listOf("a1", "a2", "b1") }
        tapShown(h.row(list, 1).findViewById(R.id.icon))
        tap(7)
        h.waitFor("track removed") { tracksOf(mix) == listOf("a1", "b1") && h.names(fragment.allPlaylistAdapter!!.items.map { it.title }) == listOf("a1", "b1") }
        h.waitFor("sort back") { toolbar.menu.findItem(89) != null && toolbar.menu.findItem(7) == null }
    }
}
