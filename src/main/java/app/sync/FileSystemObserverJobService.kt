/*
 * Reads every audio and video row that MediaStore reports, turns each into a Track, and makes the
 * stored track table match those file paths. After the store step, it raises a notification
 * listing only the tracks that were not stored before, then asks the main activity's library tabs
 * to reload on the main thread. Each fullSync builds its own FoldersAndFilesCollector and fills it
 * on ThreadPools.io. MediaChangeObserver turns bursts of MediaStore change events into a single
 * fullSync.
 */
package app.sync

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import app.util2.ThreadPools
import app.playback.FileObserverNotifier
import app.storage.LibraryRepository
import com.cydaria.database.room.entities.Track
import android.content.ContentUris
import app.download.GenreNamesLoader
import app.download.MediaLookup
import app.download.TrackGenresLoader
import app.download.MediaUtils
import com.cydaria.BaseApplication
import java.util.Locale
import app.ui.MediaProjections
import app.ui.handlers.AppHolder
import java.io.File
import java.util.TreeMap
import java.util.TreeSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Instances keep no state of their own, so one instance can be shared by several observers and
 * syncs.
 */
class FileSystemObserverJobService {

    /**
     * A per-sync buffer. folders keeps sorted, unique directory paths, and files maps each path to
     * its track in path order, so a later entry with the same path replaces an earlier one.
     */
    class FoldersAndFilesCollector(val context: Context) {
        val folders: TreeSet<String> = TreeSet<String>()
        val files: TreeMap<String, Track> = TreeMap<String, Track>()
    }

    // Stores tracks whose paths are not indexed yet, removes indexed paths that are gone,
    // and returns the newly stored tracks.
    private suspend fun updateIndex(
        newTracks: Map<String, Track>
    ): Map<String, Track> {

        // These are the paths already stored before this sync, as a set for the membership checks
        // below.
        val oldTracks = LibraryRepository.database.trackDao().getAllPaths().toSet()

        // For example, with stored paths {a, b} and scanned paths {b, c}, only c is kept here and
        // only a is deleted below.
        val filteredNewTracks = newTracks.toMutableMap()
            .apply { keys.removeAll(oldTracks) }
            .toMap()

        val tracksToDelete = when {
            newTracks.keys.isEmpty() -> oldTracks.toSet()
            else -> oldTracks.filter { it !in newTracks.keys }.toSet()
        }

        // The kept paths are by construction absent from oldTracks, so the upserted and deleted
        // sets never overlap and the order of these two calls does not change the result.
        LibraryRepository.database.trackDao().upsertAll(filteredNewTracks.values)
        LibraryRepository.database.trackDao().deleteByPaths(tracksToDelete)
        return filteredNewTracks
    }

    fun fullSync(context: Context) {
        // The sync runs in GlobalScope, so fullSync returns at once and is not cancelled with any
        // screen. Two calls can run at the same time, each with its own collector.
        GlobalScope.launch {
            val s = FoldersAndFilesCollector(context)

            withContext(ThreadPools.io) {
                s.folders.clear()
                s.files.clear()

                val audioTracks = withContext(ThreadPools.io) {
                    val sdkVersion = Build.VERSION.SDK_INT
                    // From API 29 (Q), audiobooks are included and rows still marked pending are
                    // excluded. On every version, rows with an empty title are left out.
                    val selection = if (sdkVersion >= Build.VERSION_CODES.Q) {
                        "(is_music != 0 OR is_audiobook=1 OR is_podcast= 1) AND title != ''  AND is_pending != '1'"
                    } else {
                        "(is_music != 0 OR is_podcast= 1) AND title != ''"
                    }

                    // If the query throws SecurityException, for example without read permission
                    // for storage, the cursor is null and getTracks returns an empty list.
                    val cursor: Cursor? = try {
                        val vals = if (sdkVersion >= Build.VERSION_CODES.Q)
                            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                        else
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

                        // Rows come back ordered by TITLE_KEY.
                        s.context.contentResolver.query(
                            vals,
                            MediaProjections.TRACKS,
                            selection, null,
                            MediaStore.Audio.Media.TITLE_KEY
                        )
                    } catch (e: SecurityException) {
                        null
                    }

                    withContext(ThreadPools.io) {
                        getTracks(cursor)
                    }
                }

                val videos = withContext(ThreadPools.io) {
                    try {
                        val uri =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                            else
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI

                        // Video rows are queried without a selection, so every video row that
                        // MediaStore returns is read.
                        val cursor = s.context.contentResolver.query(
                            uri,
                            MediaProjections.VIDEOS,
                            null, null,
                            MediaStore.Video.Media.DISPLAY_NAME
                        )

                        // use closes this cursor, because getVideos never closes it. A null cursor
                        // gives an empty list.
                        cursor.use {
                            withContext(ThreadPools.io) {
                                getVideos(cursor)
                            }
                        }
                    } catch (e: SecurityException) {
                        // Here a SecurityException yields an empty list of videos, so the audio
                        // rows are still indexed.
                        ArrayList()
                    }
                }
                (audioTracks + videos).forEach { track ->
                    File(track.path).parent?.also { parentFolder ->
                        // Record every ancestor folder of the parent folder as well
                        var dir = parentFolder
                        // Starting from the parent "/storage/emulated/0/Music", this loop adds
                        // "/storage/emulated/0", then "/storage/emulated", then "/storage". It
                        // stops at "", which is not added because it holds no "/".
                        do {
                            dir = dir.substring(0, dir.lastIndexOf("/"))
                            if (dir.isNotEmpty()) {
                                s.folders.add(dir)
                            }
                        } while (dir.contains("/"))

                        s.folders.add(parentFolder)
                    }

                    // Videos come after audio in this list, so a video with the same path as an
                    // audio row replaces it. Tracks with a null path are not indexed.
                    track.path?.also { s.files[it] = track }
                }
            }

            val filtered = updateIndex(s.files)
            // The notification is shown only when this sync stored paths that were not there
            // before.
            if (filtered.isNotEmpty()) {
                FileObserverNotifier.showNewTracksNotification(context, filtered.values)
            }

            // The fragments are touched, so this runs on the main thread and only after the
            // database writes above.
            withContext(Dispatchers.Main) {
                updateMainActivity()
            }
        }
    }

    /** Reads the audio rows (columns of MediaProjections.TRACKS) into track rows and closes the cursor. */
    private fun getTracks(cursor: Cursor?): ArrayList<Track> {
        val tracks = ArrayList<Track>()
        try {
        // An empty result skips the loop, and the finally block still closes the cursor.
        if (cursor != null && cursor.moveToFirst()) {
            val contentUri = if (Build.VERSION.SDK_INT >= 29) MediaStore.Audio.Media.getContentUri("external") else MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            // The device's genre tables are read again at each sync, so a file added while the app runs gets its genre.
            MediaLookup.genreByTrack = lazy(GenreNamesLoader.INSTANCE)
            // genresById is keyed by the row id read from column 0.
            MediaLookup.genresById = lazy(TrackGenresLoader.INSTANCE)
            do {
                val id = cursor.getLong(0)
                // In a do-while, continue jumps to the moveToNext condition, so a row without a
                // path is skipped and the loop still moves on.
                val data = cursor.getString(3) ?: continue
                // Column 4 is passed as the duration, and 1, 6 and 7 as title, artist and album.
                val track = toTrack(data, cursor.getString(1), cursor.getString(6), cursor.getString(7), cursor.getLong(4),
                    (MediaLookup.genresById.value as Map<*, *>)[id] as String?)
                // A cover image stored next to the track under /Pictures/ is used below API 29,
                // else the MediaStore album art of the row.
                val artPath = data.replace("/Music/", "/Pictures/").replace(".mp3", ".jpg")
                track.coverartPath = if (File(artPath).exists() && Build.VERSION.SDK_INT < 29) artPath else "content://media/external/audio/media/$id/albumart"
                // A row with id 42 gets the collection URI with "/42" appended.
                track.contentPath = ContentUris.withAppendedId(contentUri, id).toString()
                tracks.add(track)
            } while (cursor.moveToNext())
        }
        } finally {
            cursor?.close()
        }
        return tracks
    }

    /** Reads the video rows (columns of MediaProjections.VIDEOS) into track rows; the art is the video file itself. */
    private fun getVideos(cursor: Cursor?): ArrayList<Track> {
        val tracks = ArrayList<Track>()
        if (cursor != null && cursor.moveToFirst()) {
            val contentUri = if (Build.VERSION.SDK_INT >= 29) MediaStore.Video.Media.getContentUri("external") else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            do {
                val data = cursor.getString(3) ?: continue
                // No genre is passed here, so every video gets genre "".
                val track = toTrack(data, cursor.getString(1), cursor.getString(5), cursor.getString(6), cursor.getLong(4))
                track.coverartPath = data
                track.contentPath = ContentUris.withAppendedId(contentUri, cursor.getLong(0)).toString()
                tracks.add(track)
            } while (cursor.moveToNext())
        }
        return tracks
    }

    /** A track row for the file; null tags (and an unknown genre) become "" and the lowercase copies use Locale.ROOT. */
    private fun toTrack(data: String, title: String?, artist: String?, album: String?, duration: Long, genre: String? = null): Track {
        val track = Track()
        track.path = data
        track.sortPath = MediaUtils.lowercasePath(data)
        track.title = title ?: ""
        track.titleLower = track.title.lowercase(Locale.ROOT)
        track.artist = artist ?: ""
        track.artistLower = track.artist.lowercase(Locale.ROOT)
        track.album = album ?: ""
        track.albumLower = track.album.lowercase(Locale.ROOT)
        track.genre = genre ?: ""
        track.genreLower = track.genre.lowercase(Locale.ROOT)
        track.duration = duration
        return track
    }

    /** Refreshes the library tabs of a live main activity (each only while it is added). */
    private fun updateMainActivity() {
        // With no main activity set, nothing is refreshed.
        val activity = BaseApplication.mainActivity ?: return
        // A finishing or destroyed activity is left alone, so its fragments are not reloaded.
        if (activity.isFinishing || activity.isDestroyed) return
        activity.fileTabFragment?.takeIf { it.isAdded }?.reloadFolder()
        activity.artistsTabFragment?.takeIf { it.isAdded }?.reload()
        activity.genreTabFragment?.takeIf { it.isAdded }?.reloadGenres()
    }

    class MediaChangeObserver(
        private val owner: FileSystemObserverJobService,
        private val handler: Handler
    ) : ContentObserver(handler), Runnable {

        // Restart the delay on every change so that a burst of changes triggers one sync
        override fun onChange(selfChange: Boolean) {
            handler.removeCallbacks(this)
            // With this 2500 ms delay, changes at 0 s, 1 s and 2 s give one sync at 4.5 s.
            handler.postDelayed(this, 2500)
        }

        override fun run() {
            // The sync uses the application context, so it does not depend on whatever created the
            // observer.
            val ctx = AppHolder.getInstance().applicationContext
            owner.fullSync(ctx)
        }
    }
}
