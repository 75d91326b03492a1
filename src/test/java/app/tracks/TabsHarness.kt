package app.tracks

import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import app.media.query.TrackDaoImpl
import app.model.TrackArtInfo
import app.playback.PlayerBridge
import app.storage.LibraryRepository
import app.sync.TestMediaProvider
import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import com.cydaria.database.room.entities.Track
import com.cydaria.playback.PlayerServiceTest
import host.AppHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

/**
 * Set-up shared by the library tab tests: tracks stored as the media scan stores them (real WAV files
 * the device's MediaStore lists), the app started from its launcher, a tab page shown and its rows tapped.
 */
class TabsHarness(val tag: String = "t" + System.nanoTime()) {
    lateinit var activity: MainActivity

    /** A track whose fields carry this harness's tag; its file is a WAV of [seconds] in a folder named by [folder]. */
    fun track(name: String, album: String = "Alb", artist: String = "Art", genre: String = "Gen", folder: String = "m", seconds: Int = 30) =
        Track().apply {
            val dir = java.io.File(RuntimeEnvironment.getApplication().filesDir, "$tag/$folder").apply { mkdirs() }
            path = PlayerServiceTest.wav("$tag/$folder/$name.wav", seconds).path.also { check(it.startsWith(dir.path)) }
            sortPath = path.lowercase(Locale.ROOT)
            title = "$name $tag"; titleLower = title.lowercase(Locale.ROOT)
            this.album = "$album $tag"; albumLower = this.album.lowercase(Locale.ROOT)
            this.artist = "$artist $tag"; artistLower = this.artist.lowercase(Locale.ROOT)
            this.genre = "$genre $tag"; genreLower = this.genre.lowercase(Locale.ROOT)
        }

    /** The folder the files of [folder] are in. */
    fun dir(folder: String = "m") = java.io.File(RuntimeEnvironment.getApplication().filesDir, "$tag/$folder").path

    /**
     * Stores the tracks as the scan does (MediaStore lists them, the library holds them), starts the app; returns the ids.
     * With [queued] false the play queue starts empty, so the player's cover pager is first filled by a later tap.
     */
    fun start(vararg tracks: Track, queued: Boolean = true): List<Long> {
        PlayerBridge.currentService = null
        Robolectric.setupContentProvider(TestMediaProvider::class.java, MediaStore.AUTHORITY)
        for (t in tracks) RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Audio.Media.getContentUri("external"),
            ContentValues().apply { put("title", t.title); put("_data", t.path); put("artist", t.artist); put("album", t.album) })
        runBlocking(Dispatchers.IO) {
            (LibraryRepository.database.trackDao() as TrackDaoImpl).upsertAll(tracks.toList())
            // The play queue the player resumes at start holds these tracks (none left from an earlier run).
            LibraryRepository.ensureQueueExists()
            LibraryRepository.database.playlistDao().getCurrentQueue()?.let {
                LibraryRepository.database.playlistTrackDao().deleteAllTracks(it.id)
                if (queued) LibraryRepository.database.playlistTrackDao().insertTracks(it.id, tracks.map { t -> t.id })
            }
        }
        activity = AppHost.launch() as MainActivity
        // The player's cover pager holds the queue's rows before the test taps anything.
        if (queued) waitFor("cover pager") { activity.playerFragment?.swipeTrackPager?.adapter?.itemCount == tracks.size }
        // The ids the library holds now (the start-up sync may store the rows again).
        return tracks.map { t -> io { LibraryRepository.database.query(SimpleSQLiteQuery("select id from track where path = ?", arrayOf<Any>(t.path))).use { c -> c.moveToFirst(); c.getLong(0) } } }
    }

    /** Shows the page of tab kind [kind] and waits until it has scrolled into the window and its list's adapter satisfies [ready]. */
    fun <A : RecyclerView.Adapter<*>> page(kind: Int, ready: (A) -> Boolean): A {
        activity.viewPager.setCurrentItem(AppHolder.getInstance().getTabPositions()[kind], false)
        var found: A? = null
        waitFor("tab $kind") {
            val fragment = activity.pagerAdapter.getItem(activity.viewPager.currentItem)
            @Suppress("UNCHECKED_CAST")
            found = fragment.view?.let { recycler(it) }?.adapter as A?
            found?.let(ready) == true && fragment.view!!.left == activity.viewPager.scrollX
        }
        return found!!
    }

    /** The first RecyclerView under [view]. */
    fun recycler(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    /** The row view of [position] in [list], scrolled into view and laid out (a tap then finds its position). */
    fun row(list: RecyclerView, position: Int): View = row(list) { position }

    /** The row view at the position [find] gives once the list is laid out (the list may reload meanwhile). */
    fun row(list: RecyclerView, find: () -> Int): View {
        var holder: RecyclerView.ViewHolder? = null
        waitFor("row") {
            val position = find()
            holder = if (position < 0) null else list.findViewHolderForAdapterPosition(position)
            if (holder == null && position >= 0) list.scrollToPosition(position)
            holder?.adapterPosition == position && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested
        }
        return holder!!.itemView
    }

    fun idle(ms: Long = 20) {
        for (i in 0 until maxOf(1L, ms / 10)) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    fun waitFor(what: String = "condition", timeoutMs: Long = 30000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            assertTrue("timed out: $what; ${state()}", System.currentTimeMillis() < end)
            idle()
        }
    }

    private fun state(): String {
        val service = PlayerBridge.currentService
        return "queue ${queue()}, service ${service != null}, playing ${service?.isPlaying()}, track ${service?.currentTrack?.getTitle()}"
    }

    /** Removes the library rows of [paths] (online tracks a test stored), so later runs do not list them. */
    fun forget(vararg paths: String) = io { (LibraryRepository.database.trackDao() as TrackDaoImpl).deleteByPaths(paths.toList()) }

    /** Runs the block on a background thread as the app's coroutines do, turning the main looper meanwhile. */
    fun <T> io(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        while (!job.isCompleted) idle(10)
        return runBlocking { job.await() }
    }

    /** The names (title before the tag) of the tracks of the play queue, in its order. */
    fun queue(): List<String> = io {
        val q = LibraryRepository.database.playlistDao().getCurrentQueue() ?: return@io emptyList<String>()
        names(LibraryRepository.database.trackDao().queryTracksByFlow(SimpleSQLiteQuery(q.buildQuery().toString())).map { (it as TrackArtInfo).title })
    }

    /** The names of the titles carrying this tag. */
    fun names(titles: List<String?>): List<String> = titles.filterNotNull().filter { it.endsWith(" $tag") }.map { it.substringBefore(' ') }

    /** The name of the track the player service has current, waiting until it plays. */
    fun playing(name: String) = waitFor("playing $name") {
        val service = PlayerBridge.currentService
        service != null && service.isPlaying() && service.currentTrack?.getTitle() == "$name $tag"
    }
}
