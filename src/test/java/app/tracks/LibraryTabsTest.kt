package app.tracks

import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import app.sync.TestMediaProvider
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.albums.AlbumTabAdapter
import app.artist.tasks.ArtistsTabAdapter
import app.genre.GenreAdapter
import app.media.query.TrackDaoImpl
import app.model.Playlist
import app.playback.PlayerBridge
import app.playlist.PlaylistOwner
import app.playlist2.PlaylistAdapter
import app.storage.LibraryRepository
import app.ui.handlers.AppHolder
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.database.room.entities.Track
import freemusic.player.R
import host.AppHost
import host.tapShown
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

/** The library tabs of MainActivity as its start-up builds them, over tracks stored by the media scan's upsert. */
@RunWith(RobolectricTestRunner::class)
class LibraryTabsTest {
    private val tag = "t" + System.nanoTime()

    private fun track(name: String, album: String, artist: String, genre: String) = Track().apply {
        path = "/storage/emulated/0/Music/$tag/$name.mp3"; sortPath = path.lowercase(Locale.ROOT)
        title = "$name $tag"; titleLower = title.lowercase(Locale.ROOT)
        this.album = "$album $tag"; albumLower = this.album.lowercase(Locale.ROOT)
        this.artist = "$artist $tag"; artistLower = this.artist.lowercase(Locale.ROOT)
        this.genre = "$genre $tag"; genreLower = this.genre.lowercase(Locale.ROOT)
    }

    /** Shows the page of tab kind [kind] and waits until its list holds what [ready] asks for. */
    private fun <A : RecyclerView.Adapter<*>> page(activity: MainActivity, kind: Int, ready: (A) -> Boolean): A {
        activity.viewPager.setCurrentItem(AppHolder.getInstance().getTabPositions()[kind], false)
        val end = System.currentTimeMillis() + 10000
        while (true) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val fragment = activity.pagerAdapter.getItem(activity.viewPager.currentItem)
            @Suppress("UNCHECKED_CAST")
            val adapter = fragment.view?.let { recycler(it) }?.adapter as A?
            if (adapter != null && ready(adapter)) return adapter
            assertTrue("tab $kind: ${adapter?.itemCount} items", System.currentTimeMillis() < end)
        }
    }

    private fun recycler(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    @Test
    fun tabsListTheLibraryGroupedAndTheNewPlaylist() {
        PlayerBridge.currentService = null
        val tracks = listOf(track("a1", "Alpha", "Ann", "Rock"), track("a2", "Alpha", "Bob", "Rock"), track("b1", "Beta", "Ann", "Jazz"))
        // The files are on the device (the start-up sync keeps indexed paths MediaStore still lists), their tags read.
        Robolectric.setupContentProvider(TestMediaProvider::class.java, MediaStore.AUTHORITY)
        for (t in tracks) RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Audio.Media.getContentUri("external"),
            ContentValues().apply { put("title", t.title); put("_data", t.path); put("artist", t.artist); put("album", t.album) })
        runBlocking(Dispatchers.IO) { (LibraryRepository.database.trackDao() as TrackDaoImpl).upsertAll(tracks) }
        val activity = AppHost.launch() as MainActivity

        val list = page<TracksTabAdapter>(activity, 6) { a -> a.items.count { it.title?.endsWith(tag) == true } == 3 }
        assertEquals(listOf("a1", "a2", "b1"), list.items.mapNotNull { it.title }.filter { it.endsWith(tag) }.map { it.substringBefore(' ') }.sorted())
        val albums = page<AlbumTabAdapter>(activity, 4) { a -> a.items.count { it.name?.endsWith(tag) == true } == 2 }
        assertEquals(mapOf("Alpha $tag" to 2, "Beta $tag" to 1), albums.items.filter { it.name?.endsWith(tag) == true }.associate { it.name to it.trackIds.size })
        val artists = page<ArtistsTabAdapter>(activity, 3) { a -> a.items.count { it.title?.endsWith(tag) == true } == 2 }
        assertEquals(mapOf("Ann $tag" to 2, "Bob $tag" to 1), artists.items.filter { it.title?.endsWith(tag) == true }.associate { it.title to it.trackIds.size })
        val genres = page<GenreAdapter>(activity, 7) { a -> a.genres.count { it.name?.endsWith(tag) == true } == 2 }
        assertEquals(mapOf("Rock $tag" to 2, "Jazz $tag" to 1), genres.genres.filter { it.name?.endsWith(tag) == true }.associate { it.name to it.trackIds.size })

        // A new playlist from the Playlists tab's button and name dialog is listed there.
        page<PlaylistAdapter>(activity, 5) { true }
        tapShown(activity.playlistsFragment.requireView().findViewById(R.id.pl_new_playlist_button))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.inputEditText!!.setText("  Mix $tag ")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        page<PlaylistAdapter>(activity, 5) { a -> a.playlists.any { it.name == "Mix $tag" } }
    }

    @Test
    fun backFromAnOpenedAlbumArtistGenrePlaylistOrFolderShowsTheTabsList() {
        val h = TabsHarness()
        val saved = Options.mediaFolder
        Options.mediaFolder = h.dir()
        try {
            runBlocking(Dispatchers.IO) { LibraryRepository.database.playlistDao().insertPlaylist(Playlist(name = "Mix ${h.tag}", type = PlaylistOwner.USER.toString())) }
            h.start(h.track("a1"), h.track("b1", folder = "m/sub"))
            // A tap on the first album, artist, genre or playlist swaps in its tracks; Back shows the list again.
            for (kind in listOf(4, 3, 7, 5)) {
                val grid = h.page<RecyclerView.Adapter<*>>(kind) { it.itemCount > 0 }
                val list = h.recycler(h.activity.pagerAdapter.getItem(h.activity.viewPager.currentItem).requireView())!!
                h.row(list, 0).performClick()
                h.waitFor("tab $kind opened") { list.adapter!!::class != grid::class }
                h.activity.onBackPressed()
                h.waitFor("tab $kind list") { list.adapter!!::class == grid::class && list.adapter!!.itemCount > 0 }
            }
            // The folder tab's home folder is m: Back from its subfolder shows m again.
            h.page<RecyclerView.Adapter<*>>(2) { true }
            val files = h.activity.fileTabFragment
            val shown = { files.browserAdapter?.items?.map { it.name }?.sorted() }
            h.waitFor("m: ${shown()}") { shown() == listOf("a1.wav", "sub") }
            h.row(files.requireView().findViewById(R.id.ff_folder_recycler)) { files.browserAdapter!!.items.indexOfFirst { it.name == "sub" } }.performClick()
            h.waitFor("sub: ${shown()}") { shown() == listOf("b1.wav") }
            h.activity.onBackPressed()
            h.waitFor("m again: ${shown()}") { shown() == listOf("a1.wav", "sub") }
            assertFalse(h.activity.isFinishing)
            // With nothing opened, Back leaves the screen.
            h.activity.onBackPressed()
            assertTrue(h.activity.isFinishing)
        } finally {
            Options.mediaFolder = saved
        }
    }
}
