package app.storage

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.v_2
import actions.RenameClickListener
import app.actions.BatchActionTask
import app.actions.EditTextAction
import app.albums.AlbumTabAdapter
import app.catalog.SortDirection
import app.download.model.SortField
import app.history.HistoryStore
import app.media.query.TrackDaoImpl
import app.media.query.TrackListLoader
import app.model.Playlist
import app.model.TrackArtInfo
import app.playback.PlayerBridge
import app.playlist.PlaylistType
import app.playlist.queue.AddSelectedToPlaylist
import app.playlist.queue.AddToQueueCoroutine
import app.playlist.queue.PlayNextCoroutine
import app.playlist.queue.QueuePlaylistHelper
import app.playlist.queue.SaveQueueToPlaylist
import app.track.TrackEntry
import app.youtube.PlaylistTrack
import com.cydaria.database.room.AppDatabase
import com.cydaria.database.room.entities.Track
import com.cydaria.playback.PlayerService
import freemusic.player.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import playlist.DeleteSelectedItemsAction2
import java.util.Locale

/**
 * The library jobs against the app's one Room database (LibraryRepository's singleton, shared by
 * every test of the JVM): each test uses its own names and paths and never closes that database.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = LibraryRepository.database
    private val dao get() = db.trackDao() as TrackDaoImpl
    private val tag = "t" + System.nanoTime()
    private val dir = "/storage/emulated/0/Music/$tag"
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // A player service bound by an earlier test of this JVM would join in; these jobs run without one.
        PlayerBridge.currentService = null
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** A track row as the media scan builds it. */
    private fun track(name: String, album: String = "", artist: String = "", genre: String = "") = Track().apply {
        path = "$dir/$name.mp3"; sortPath = path.lowercase(Locale.ROOT); title = name; titleLower = name.lowercase(Locale.ROOT)
        this.album = album; albumLower = album.lowercase(Locale.ROOT); this.artist = artist; artistLower = artist.lowercase(Locale.ROOT)
        this.genre = genre; genreLower = genre.lowercase(Locale.ROOT)
    }

    /** Stores the tracks as the media scan does (FileSystemObserverJobService.updateIndex) and returns their ids. */
    private fun scan(vararg tracks: Track): List<Long> = io { dao.upsertAll(tracks.toList()); tracks.map { it.id } }

    /** The titles of a playlist's tracks in the order its list shows them. */
    private fun titles(playlist: Playlist): List<String?> = io {
        db.trackDao().queryTracksByFlow(SimpleSQLiteQuery(playlist.buildQuery().toString())).map { (it as TrackArtInfo).title }
    }

    /** Runs the block on a background thread as the app's coroutines do, turning the main looper meanwhile. */
    private fun <T> io(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        while (!job.isCompleted) idle()
        return runBlocking { job.await() }
    }

    private fun idle() {
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle()
        }
    }

    @Test
    fun tracksAreStoredByPathUpdatedAndDeletedByIdAndPath() {
        val ids = scan(track("a"), track("b"), track("c"))
        // Storing a path again (a later scan, or a list result with that path) keeps the one row.
        scan(track("a"))
        assertEquals(ids[0], io { LibraryRepository.storeTracks(listOf(PlaylistTrack().apply { url = "$dir/a.mp3" })) }[0])
        assertEquals(listOf("a", "b", "c").map { "$dir/$it.mp3" }, io { dao.getAllPaths() }.filter { it.startsWith(dir) })

        // The player's duration, the downloader's cover art and download status, as the player reads the track.
        io { dao.updateDuration(215000L, ids[0]); dao.updateAlbumArt("$dir/a.jpg", ids[0]); dao.updateTrackField("$dir/a.mp3", 2, ids[0]) }
        val folder = Playlist(type = PlaylistType.FOLDER.toString(), typeFilter = "$dir/").buildQuery().toString()
        val a = io { TrackListLoader(dao, SimpleSQLiteQuery(folder), 0).loadRows() }.map { it as TrackEntry }.first { it.id == ids[0] }
        assertEquals(215000L, a.lastModified)
        assertEquals(2, a.playbackState)
        assertEquals("$dir/a.jpg", a.artPath)

        // Delete from a tab: the user confirms, the track with the id goes; the scan drops a gone path.
        BatchActionTask(2L, listOf(ids[1]), activity).start()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { io { dao.getAllPaths() }.none { it == "$dir/b.mp3" } }
        io { dao.deleteByPaths(listOf("$dir/c.mp3")) }
        assertEquals(listOf("$dir/a.mp3"), io { dao.getAllPaths() }.filter { it.startsWith(dir) })
    }

    @Test
    fun userPlaylistIsCreatedFilledRenamedReorderedAndDeleted() {
        val ids = scan(track("b1"), track("a2"), track("c3"), track("d4"))
        val name = "Mix $tag"
        io { SaveQueueToPlaylist(name, activity, ids.take(3)).save() }
        val created = io { db.playlistDao().getAllPlaylists() }.single { it.name == name }
        val playlist = { io { db.playlistDao().getPlaylistById(created.id)!! } }
        assertEquals(listOf("b1", "a2", "c3"), titles(playlist()))

        // The name checks: too long, or already a USER playlist's name, is refused with a message.
        io { SaveQueueToPlaylist("x".repeat(51), activity, ids).save() }
        assertEquals(app.getString(R.string.playlist_name_too_long), ShadowToast.getTextOfLatestToast())
        io { SaveQueueToPlaylist(name, activity, ids).save() }
        assertEquals(app.getString(R.string.playlist_already_exist), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(name), io { db.playlistDao().getAllPlaylists() }.mapNotNull { it.name }.filter { it == name || it.length > 50 })

        // Rename from the playlists tab's dialog; a blank name is refused.
        RenameClickListener(EditTextAction(activity, playlist()).apply { input.setText("  ") }).onClick(null, 0)
        assertEquals(app.getString(R.string.empty_playlist_name), ShadowToast.getTextOfLatestToast())
        RenameClickListener(EditTextAction(activity, playlist()).apply { input.setText(" Renamed $tag ") }).onClick(null, 0)
        waitFor { playlist().name == "Renamed $tag" }

        // Add a track from the picker, drag one to another place, remove one from its menu, sort by title.
        io { AddSelectedToPlaylist(ids.drop(3), listOf(created), activity).run() }
        io { db.playlistTrackDao().moveTrack(created.id, 0, 2) }
        assertEquals(listOf("a2", "c3", "b1", "d4"), titles(playlist()))
        io { db.playlistTrackDao().removeTrack(created.id, 1) }
        assertEquals(listOf("a2", "b1", "d4"), titles(playlist()))
        val sorted = playlist()
        io { db.playlistTrackDao().updatePlaylist(sorted, v_2.z("track", v_2(0).q(SortField.TITLE, SortDirection.DESC)), -1) }
        assertEquals(listOf("d4", "b1", "a2"), titles(playlist()))
        // Playing the playlist queues its tracks in that order.
        io { LibraryRepository.ensureQueueExists(); QueuePlaylistHelper.buildQueueFromPlaylist(created.id) }
        assertEquals(listOf("d4", "b1", "a2"), titles(io { db.playlistDao().getCurrentQueue()!! }))

        io { DeleteSelectedItemsAction2(longArrayOf(created.id), false).execute() }
        assertTrue(io { db.playlistDao().getAllPlaylists() }.none { it.id == created.id })
    }

    @Test
    fun playQueueIsReplacedAppendedReorderedAndKeptOnDisk() {
        val ids = scan(track("q0"), track("q1"), track("q2"), track("q3"))
        val adapter = AlbumTabAdapter(activity.lifecycleScope)
        io { LibraryRepository.ensureQueueExists() }
        val queue = io { db.playlistDao().getCurrentQueue()!! }

        io { QueuePlaylistHelper.playTracks(ids[0], ids[1]) }
        io { AddToQueueCoroutine(listOf(ids[2]), adapter).run() }
        // "Play next" with nothing playing puts the track first.
        io { PlayNextCoroutine(longArrayOf(ids[3]), adapter).run() }
        assertEquals(listOf("q3", "q0", "q1", "q2"), titles(queue))
        io { db.playlistTrackDao().removeTrack(queue.id, 2) }
        io { db.playlistTrackDao().moveTrack(queue.id, 0, 2) }
        assertEquals(listOf("q0", "q2", "q3"), titles(queue))

        // Another connection to the same file (as after a restart) reads the same queue.
        val reopened = Room.databaseBuilder(app, AppDatabase::class.java, db.openHelper.writableDatabase.path!!).build()
        try {
            val again = io { reopened.playlistDao().getCurrentQueue()!! }
            assertEquals(queue.id, again.id)
            assertEquals(listOf("q0", "q2", "q3"), io {
                reopened.trackDao().queryTracksByFlow(SimpleSQLiteQuery(again.buildQuery().toString())).map { (it as TrackArtInfo).title }
            })
        } finally {
            reopened.close()
        }
    }

    @Test
    fun favouriteButtonTogglesTheCurrentTrackInFavorites() {
        val ids = scan(track("f0"))
        io { LibraryRepository.ensureQueueExists(); QueuePlaylistHelper.playTracks(ids[0]) }
        // The player service, bound as the app binds it, with the queue's first track current.
        app.bindService(Intent(app, PlayerService::class.java), PlayerBridge.connection, Context.BIND_AUTO_CREATE)
        waitFor { PlayerBridge.currentService != null }
        val service = PlayerBridge.currentService!!
        io { withContext(service.dispatcher) { service.refreshQueue(0) } }
        assertEquals(ids[0], service.currentTrackId)

        assertFalse(io { LibraryRepository.isFavorite(ids[0]) })
        service.toggleFavorite()
        waitFor { io { LibraryRepository.isFavorite(ids[0]) } }
        assertTrue(io { db.playlistDao().getAllPlaylists() }.any { it.name == PlaylistType.Favorites.toString() })
        service.toggleFavorite()
        waitFor { !io { LibraryRepository.isFavorite(ids[0]) } }
    }

    @Test
    fun historySavesOneBookmarkPerTrackAndPlaylistAndReadsTheLatest() {
        val media = System.nanoTime()
        val playlistId = media + 1
        val bookmarks = db.bookmarkDao()
        io { HistoryStore.saveHistory(media, playlistId, 1500L); HistoryStore.saveHistory(media, playlistId, 2500L) }
        // Nothing is kept for a position of zero.
        io { HistoryStore.saveHistory(media + 2, playlistId, 0L) }
        assertEquals(2500L, io { bookmarks.findByMediaAndPlaylist(media, playlistId) }!!.position)
        assertEquals(media, io { bookmarks.findLatestHistory(playlistId) }!!.mediaId)
        assertEquals(playlistId, io { bookmarks.findLatestPlaylistId() })
        assertNull(io { bookmarks.findByMediaAndPlaylist(media + 2, playlistId) })
    }

    @Test
    fun libraryTabsOpenAnAlbumArtistGenreOrFolderWithItsTracks() {
        scan(track("s2", "Alb $tag", "Ann $tag", "Pop $tag"), track("s3", "Blb $tag", "Bob $tag", "Pop $tag"),
            track("s1", "Alb $tag", "Ann $tag", "Pop $tag"))
        // The track lists a tab shows when an album, artist, genre or folder is tapped, in the tab's order.
        assertEquals(listOf("s1", "s2"), titles(Playlist(type = PlaylistType.ALBUM.toString(), typeFilter = "Alb $tag")))
        assertEquals(listOf("s3"), titles(Playlist(type = PlaylistType.ARTIST.toString(), typeFilter = "Bob $tag")))
        assertEquals(listOf("s1", "s2", "s3"), titles(Playlist(type = PlaylistType.GENRE.toString(), typeFilter = "Pop $tag")))
        assertEquals(listOf("s1", "s2", "s3"), titles(Playlist(type = PlaylistType.FOLDER.toString(), typeFilter = "$dir/")))
    }
}
