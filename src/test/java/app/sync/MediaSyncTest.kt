package app.sync

import android.app.NotificationManager
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.content.ContentProvider
import android.database.Cursor
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import app.storage.LibraryRepository
import app.ui.handlers.AppHolder
import com.cydaria.MainActivity
import freemusic.player.R
import host.AppHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import app.playback.PlayerBridge
import androidx.test.platform.app.InstrumentationRegistry
import com.cydaria.playback.PlayerServiceTest
import java.time.Duration

/** Stands in for the device's media database: MediaStore's audio, video and genre tables in SQLite. */
class TestMediaProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_AUDIO, READ_MEDIA_VIDEO) // the user allowed access
        for (t in listOf("audio", "video")) db.execSQL("create table $t (_id integer primary key, title text, album_id, bucket_id," +
                " _data text, duration integer, _display_name text, artist text, album text, is_music default 1," +
                " is_audiobook default 0, is_podcast default 0, is_pending default 0, title_key text)")
        db.execSQL("create table genres (_id integer primary key, name text)")
        db.execSQL("create table members (audio_id integer, genre_id integer)")
        return true
    }
    // content://media/external/{audio|video}/media, .../audio/genres and .../audio/genres/{id|all}/members
    private fun table(uri: Uri) = if (uri.pathSegments[2] == "genres") uri.lastPathSegment!! else uri.pathSegments[1]
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
        if (context!!.checkCallingOrSelfPermission(if (uri.pathSegments[1] == "audio") READ_MEDIA_AUDIO else READ_MEDIA_VIDEO) != 0)
            throw SecurityException("no storage access") // as the device's media provider
        return db.query(table(uri), p, s, a, null, null, o)
    }
    override fun insert(uri: Uri, v: ContentValues?) = ContentUris.withAppendedId(uri, db.insert(table(uri), null,
        v!!.apply { if (table(uri) == "members") put("genre_id", uri.pathSegments[3]) }))
        .also { context!!.contentResolver.notifyChange(uri, null) }
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = db.delete(table(uri), s, a)
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class MediaSyncTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = "/storage/emulated/0/Music/sync" + System.nanoTime()
    private val artist = "Ann" + System.nanoTime()
    private val audio = MediaStore.Audio.Media.getContentUri("external")

    private fun add(uri: Uri, title: String, file: String) = app.contentResolver.insert(uri, ContentValues().apply {
        put("title", title); put("_data", "$dir/$file"); put("artist", artist); put("album", "Alb"); put("duration", 1000)
    })

    /** The local tracks as the files tab reads them (trackDao().getAll()). */
    private fun library() = runBlocking(Dispatchers.IO) {
        LibraryRepository.database.trackDao().getAll().filter { it.videoId!!.startsWith(dir) }
    }

    @Test
    fun startUpSyncFillsLibraryNotifiesAndRescanDropsGoneFiles() {
        Robolectric.setupContentProvider(TestMediaProvider::class.java, MediaStore.AUTHORITY)
        add(audio, "One", "one.mp3")
        add(audio, "Two", "two.mp3")
        add(MediaStore.Video.Media.getContentUri("external"), "Clip", "clip.mp4")

        val activity = AppHost.launch() as MainActivity // its start-up runs SyncTask
        val tracks = library()
        assertEquals(setOf("$dir/one.mp3", "$dir/two.mp3", "$dir/clip.mp4"), tracks.map { it.videoId }.toSet())
        val ids = tracks.map { it.id }.sorted()
        // The artists tab (reloaded by the sync) has one row for the artist with its three tracks.
        val row = activity.artistsTabFragment!!.adapter!!.items.single { it.title == artist }
        assertEquals(ids, row.trackIds.sorted())

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val note = shadowOf(nm).getNotification(2020)
        assertEquals("fileObserver", note.channelId)
        val played = shadowOf(note.contentIntent).savedIntent.getLongArrayExtra("play_file_observed_tracks")!!
        assertEquals(ids, played.sorted())

        // two.mp3 is gone from the device; the toolbar's item 63 on the files tab, titled for it, runs the sync again.
        app.contentResolver.delete(audio, "_data = ?", arrayOf("$dir/two.mp3"))
        activity.viewPager!!.currentItem = AppHolder.getInstance().tabPositions[2]
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(app.getString(R.string.new_local_tracks_found), activity.toolbar.menu.findItem(63).title)
        assertTrue(activity.toolbar.menu.performIdentifierAction(63, 0))
        val left = setOf("$dir/one.mp3", "$dir/clip.mp4")
        for (i in 0 until 150) {
            if (library().map { it.videoId }.toSet() == left) break
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(left, library().map { it.videoId }.toSet())

        // A file added to MediaStore while the app runs reaches the library through the change observer.
        add(audio, "Three", "three.mp3")
        val now = left + "$dir/three.mp3"
        for (i in 0 until 150) {
            if (library().map { it.videoId }.toSet() == now) break
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(now, library().map { it.videoId }.toSet())
    }

    @Test
    fun tapOnNewTracksNotificationPlaysThem() {
        Robolectric.setupContentProvider(TestMediaProvider::class.java, MediaStore.AUTHORITY)
        val wavs = listOf("a", "b").map { PlayerServiceTest.wav("$it${System.nanoTime()}.wav", 3) }
        wavs.forEach { app.contentResolver.insert(audio, ContentValues().apply { put("title", it.name); put("_data", it.path) }) }
        val activity = AppHost.launch()
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tap = shadowOf(shadowOf(nm).getNotification(2020).contentIntent).savedIntent
        val ids = tap.getLongArrayExtra("play_file_observed_tracks")!!

        // The screen is open and singleTask: the tap arrives as its new intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, tap)
        for (i in 0 until 150) {
            if (PlayerBridge.currentService?.isPlaying() == true) break
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(PlayerBridge.currentService!!.isPlaying())
        assertEquals(ids[0], PlayerBridge.currentTrackId())
    }

    @Test
    fun grantingStorageAccessRunsTheSync() {
        Robolectric.setupContentProvider(TestMediaProvider::class.java, MediaStore.AUTHORITY)
        add(audio, "Late", "late.mp3")
        shadowOf(app).denyPermissions(READ_MEDIA_AUDIO, READ_MEDIA_VIDEO)
        val activity = AppHost.launch() as MainActivity
        assertEquals(emptyList<String>(), library().map { it.videoId })

        activity.requestStoragePermissions(activity)
        val asked = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        for (i in 0 until 100) {
            if (library().isNotEmpty()) break
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(listOf("$dir/late.mp3"), library().map { it.videoId })
    }
}
