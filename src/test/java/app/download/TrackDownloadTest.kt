package app.download

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import app.playback.PlayerBridge
import app.storage.LibraryRepository
import app.youtube.Track
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import freemusic.player.R
import host.AppHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ChartsStandIn
import standin.MediaFileStandIn
import androidx.recyclerview.widget.RecyclerView
import app.tracklist.HomeFragment
import app.tracklist.HomeRun
import java.io.File
import java.time.Duration

/**
 * Stands in for the device's MediaStore with its writing side: audio and image rows whose _data is the file
 * under external storage that relative_path and _display_name name, opened for writing as MediaStore does.
 */
class WritableMediaProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        for (t in listOf("audio", "video", "images")) db.execSQL("create table $t (_id integer primary key, title text," +
                " album_id, bucket_id, _data text, duration integer, _display_name text, artist text, album text," +
                " is_music default 1, is_audiobook default 0, is_podcast default 0, is_pending default 0, title_key text," +
                " relative_path text, album_art text, description text, mime_type text, date_added integer)")
        return true
    }
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        if (uri.pathSegments.size > 3) db.query(uri.pathSegments[1], p, "_id = ?", arrayOf(uri.lastPathSegment), null, null, o)
        else db.query(uri.pathSegments[1], p, s, a, null, null, o)
    override fun insert(uri: Uri, v: ContentValues?): Uri {
        val values = ContentValues(v)
        if (!values.containsKey("_data")) values.put("_data",
            File(Environment.getExternalStorageDirectory(), values.getAsString("relative_path") + values.getAsString("_display_name")).path)
        return ContentUris.withAppendedId(uri, db.insert(uri.pathSegments[1], null, values))
    }
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) =
        db.update(uri.pathSegments[1], v, "_id = ?", arrayOf(uri.lastPathSegment))
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = db.delete(uri.pathSegments[1], s, a)
    override fun getType(uri: Uri): String? = null
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = File(query(uri, arrayOf("_data"), null, null, null).use { it.moveToFirst(); it.getString(0) })
        file.parentFile!!.mkdirs()
        // Closing a descriptor reaches into java.io.FileDescriptor, which this JVM does not open to Robolectric.
        return object : ParcelFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))) {
            override fun close() = try { super.close() } catch (e: RuntimeException) { }
        }
    }
}

/**
 * Track downloads in the started app, from a home-tab download row and from the now-playing panel's download
 * button: the file comes from its host (a stand-in serving a WAV the test writes) into MediaStore's Music folder,
 * and the track's row takes the file's path and the "downloaded" status, so the library lists it; the row keeps them
 * across a restart. A result list row's download button downloads its track as well.
 */
@RunWith(RobolectricTestRunner::class)
class TrackDownloadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val audio = MediaStore.Audio.Media.getContentUri("external")

    private fun idle(ms: Long) {
        for (i in 0 until ms / 20) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun <T> db(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** path and download_status of the track row. */
    private fun row(id: Long): Pair<String, Int> = db {
        LibraryRepository.database.query("select path, download_status from track where id = ?", arrayOf<Any>(id))
            .use { it.moveToFirst(); it.getString(0) to it.getInt(1) }
    }

    /** Stores the track, makes it the service's current track (not playing) and presses the panel's download button. */
    private fun startOnPanel(activity: MainActivity, track: Track): Long {
        val service = PlayerBridge.currentService!!
        val id = db {
            LibraryRepository.ensureQueueExists()
            val id = LibraryRepository.storeResults(listOf(track)).single().id
            val queue = LibraryRepository.database.playlistDao().getCurrentQueue()!!
            LibraryRepository.database.playlistTrackDao().deleteAllTracks(queue.id)
            LibraryRepository.database.playlistTrackDao().insertTracks(queue.id, listOf(id))
            id
        }
        var ready = false
        kotlinx.coroutines.CoroutineScope(service.dispatcher).launch {
            service.refreshQueue(); service.setTrackByPosition(0, false, false); ready = true
        }
        while (!ready) idle(20)
        val panel = activity.supportFragmentManager.findFragmentById(R.id.player_container) as PlayerFragment
        panel.requireView().findViewById<android.view.View>(R.id.icon_download).performClick()
        return id
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            idle(50)
        }
    }

    /** Serves a chart (the online playlist) of one track by [artist], its file [bytes]. */
    private fun chart(artist: String, bytes: ByteArray) {
        Robolectric.setupContentProvider(WritableMediaProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val url = MediaFileStandIn.file("media.podhost.example", "/ep/${System.nanoTime()}.mp3", bytes, false)
        ChartsStandIn.playlist("Charts", listOf(ChartsStandIn.track(url, 70, "Episode", artist, "", "", "", 1)))
    }

    /** The home tab's download row of the track by [artist], scrolled into view. */
    private fun homeRow(activity: MainActivity, artist: String): Pair<RecyclerView, Int> {
        val rows = activity.findViewById<RecyclerView>(R.id.downloadTracksRecyclerView)
        val adapter = rows.adapter as HomeFragment.TrackAdapter
        waitFor("the row") { adapter.items.any { it.artistName == artist } && rows.childCount > 0 }
        val position = adapter.items.indexOfFirst { it.artistName == artist }
        rows.scrollToPosition(position)
        waitFor("the row shown") { rows.findViewHolderForAdapterPosition(position) != null }
        return rows to position
    }

    @Test
    fun homeRowDownloadsItsTrackIntoMusicAndTheLibrary() {
        val bytes = com.cydaria.playback.PlayerServiceTest.wav("dl" + System.nanoTime() + ".wav", 1).readBytes()
        val artist = "Pod Artist " + System.nanoTime()
        chart(artist, bytes)
        val activity = AppHost.launch() as MainActivity

        // The home tab's download rows list the online playlist's track; its row's download button starts it.
        val (rows, position) = homeRow(activity, artist)
        val track = (rows.adapter as HomeFragment.TrackAdapter).items[position]
        val holder = rows.findViewHolderForAdapterPosition(position) as HomeFragment.TrackViewHolder
        holder.downloadButton.performClick()

        waitFor("download status 2") { row(track.id).second == 2 }
        // The row is marked done (state 2): its done icon, no progress bar.
        fun shown() = rows.findViewHolderForAdapterPosition(position) as HomeFragment.TrackViewHolder?
        waitFor("row done") { track.state == 2 && shown()?.progressBar?.visibility == android.view.View.GONE }
        assertEquals(R.drawable.baseline_done_white_24dp, shadowOf(shown()!!.downloadButton.drawable).createdFromResId)
        // The file is named by the track's title, in its artist's folder.
        val saved = File(Environment.getExternalStorageDirectory(), "Music/tuneapp/$artist/Episode.mp3")
        assertEquals(saved.path to 2, row(track.id))
        assertArrayEquals(bytes, saved.readBytes())
        // The MediaStore entry is no longer pending, and the library's local tracks list the file.
        app.contentResolver.query(audio, arrayOf("is_pending"), "_data = ?", arrayOf(saved.path), null)!!.use {
            assertTrue(it.moveToFirst()); assertEquals(0, it.getInt(0))
        }
        assertTrue(db { LibraryRepository.database.trackDao().getAll() }.any { it.id == track.id && it.videoId == saved.path })
    }

    @Test
    fun aRestartKeepsTheDownloadedTracksRowAndStatus() {
        val artist = "Kept Artist " + System.nanoTime()
        chart(artist, com.cydaria.playback.PlayerServiceTest.wav("kept" + System.nanoTime() + ".wav", 1).readBytes())
        val first = AppHost.launchController()
        val (rows, position) = homeRow(first.get() as MainActivity, artist)
        val track = (rows.adapter as HomeFragment.TrackAdapter).items[position]
        (rows.findViewHolderForAdapterPosition(position) as HomeFragment.TrackViewHolder).downloadButton.performClick()
        waitFor("download status 2") { row(track.id).second == 2 }
        val downloaded = row(track.id)
        first.pause().stop().destroy()

        // The next start fetches and stores the charts again; the track's row keeps its file and status.
        val fetched = ChartsStandIn.requests()
        val activity = AppHost.launch() as MainActivity
        val (again, at) = homeRow(activity, artist)
        waitFor("charts fetched again") { ChartsStandIn.requests() > fetched }
        idle(1000)
        assertEquals(downloaded, row(track.id))
        assertEquals(track.id, (again.adapter as HomeFragment.TrackAdapter).items[at].id)
    }

    @Test
    fun aChartTrackDownloadedFromTheMoreListShowsDoneOnItsCardAfterARestart() {
        val artist = "More Artist " + System.nanoTime()
        chart(artist, com.cydaria.playback.PlayerServiceTest.wav("more" + System.nanoTime() + ".wav", 1).readBytes())
        val first = AppHost.launchController()
        val activity = first.get() as MainActivity
        homeRow(activity, artist)
        // The rows' "more" button lists the chart; the track's row downloads it.
        val more = activity.findViewById<android.view.View>(R.id.download_tracks_more)
        // Scrolled to as a user does, clear of the page's bottom, which lies below the window until the toolbar scrolls away.
        more.requestRectangleOnScreen(android.graphics.Rect(0, 0, more.width, more.height * 3), true)
        host.tapShown(more)
        val run = HomeRun().also { it.activity = activity }
        val list = run.resultList { l -> l.trackListAdapter?.tracks?.any { it?.artistName == artist } == true }
        val index = list.trackListAdapter!!.tracks!!.indexOfFirst { it?.artistName == artist }
        val track = list.trackListAdapter!!.tracks!![index]!!
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rows.scrollToPosition(run.rowOf(list, index))
        waitFor("the list row") { rows.findViewHolderForAdapterPosition(run.rowOf(list, index)) != null }
        host.tapShown(rows.findViewHolderForAdapterPosition(run.rowOf(list, index))!!.itemView.findViewById(R.id.pi_download))
        waitFor("download status 2") { row(track.id).second == 2 }
        first.pause().stop().destroy()

        // After a restart the track's card shows it done.
        val (cards, at) = homeRow(AppHost.launch() as MainActivity, artist)
        waitFor("the card done") { (cards.findViewHolderForAdapterPosition(at) as HomeFragment.TrackViewHolder?)
            ?.let { shadowOf(it.downloadButton.drawable).createdFromResId } == R.drawable.baseline_done_white_24dp }
    }

    @Test
    fun resultRowsDownloadButtonDownloadsItsTrack() {
        Robolectric.setupContentProvider(WritableMediaProvider::class.java, MediaStore.AUTHORITY)
        val run = HomeRun()
        run.start()
        val (list, titles) = run.openFeed(7, "D" + run.tag, 2)
        val track = list.trackListAdapter!!.tracks!![1]!!
        // With no storage access the first tap asks for it; granted what was asked, the second tap downloads.
        run.tap(list.requireView().findViewById(R.id.recyclerView), run.rowOf(list, 1), R.id.pi_download)
        val asked = shadowOf(run.activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(android.Manifest.permission.READ_EXTERNAL_STORAGE))
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        assertTrue(row(track.id).second != 2)
        run.tap(list.requireView().findViewById(R.id.recyclerView), run.rowOf(list, 1), R.id.pi_download)
        waitFor("download status 2") { row(track.id).second == 2 }
        val saved = File(row(track.id).first)
        assertEquals("${titles[1]}.mp3", saved.name)
        assertTrue(saved.length() > 0)
    }

    @Test
    fun downloadCutOffHalfWayLeavesTheTrackUnmarkedAndARetryDownloads() {
        Robolectric.setupContentProvider(WritableMediaProvider::class.java, MediaStore.AUTHORITY)
        val bytes = com.cydaria.playback.PlayerServiceTest.wav("cut" + System.nanoTime() + ".wav", 1).readBytes()
        val path = "/ep/${System.nanoTime()}.mp3"
        val url = MediaFileStandIn.file("media.podhost.example", path, bytes, true)
        val activity = AppHost.launch() as MainActivity
        val title = "Dropped " + System.nanoTime()
        val track = Track().apply { this.path = "POD_$url"; this.title = title; artistName = "Pod Artist" }
        val id = startOnPanel(activity, track)
        // The half file is written, and then its pending MediaStore entry is removed.
        waitFor("the half file") { File(Environment.getExternalStorageDirectory(), "Music/tuneapp/Pod Artist/$title.mp3").exists() }
        waitFor("its entry removed") {
            app.contentResolver.query(audio, arrayOf("is_pending"), "title = ?", arrayOf(title), null)!!.use { it.count == 0 }
        }
        idle(1000)
        assertEquals("POD_$url" to 0, row(id))

        // The failed download released the one-at-a-time gate: pressed again, the whole file downloads.
        MediaFileStandIn.file("media.podhost.example", path, bytes, false)
        val panel = activity.supportFragmentManager.findFragmentById(R.id.player_container) as PlayerFragment
        panel.requireView().findViewById<android.view.View>(R.id.icon_download).performClick()
        waitFor("download status 2") { row(id).second == 2 }
        assertArrayEquals(bytes, File(row(id).first).readBytes())
    }
}
