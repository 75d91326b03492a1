package app.sync

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import app.download.AppDispatchers
import app.playback.FileObserverNotifier
import app.playlist.db.AppDatabase
import app.playlist.db.PlaylistTrack
import app.ui.MediaProjections
import app.ui.handlers.AppHolder
import java.io.File
import java.util.TreeMap
import java.util.TreeSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileSystemObserverJobService {

    class FoldersAndFilesCollector(val context: Context) {
        val folders: TreeSet<String> = TreeSet<String>()
        val files: TreeMap<String, PlaylistTrack> = TreeMap<String, PlaylistTrack>()
    }

    // Stores tracks whose paths are not indexed yet, removes indexed paths that are gone,
    // and returns the newly stored tracks.
    private suspend fun updateIndex(
        newTracks: Map<String, PlaylistTrack>
    ): Map<String, PlaylistTrack> {

        val oldTracks = AppDatabase.getInstance().genreDao().getAllPaths().toSet()

        // Removing keys from the map view drops those entries, leaving only paths not yet indexed.
        val filteredNewTracks = newTracks.toMutableMap()
            .apply { keys.removeAll(oldTracks) }
            .toMap()

        val tracksToDelete = when {
            // With no tracks found, every indexed path is deleted.
            newTracks.keys.isEmpty() -> oldTracks.toSet()
            else -> oldTracks.filter { it !in newTracks.keys }.toSet()
        }

        AppDatabase.getInstance().genreDao().upsertAll(filteredNewTracks.values)
        AppDatabase.getInstance().genreDao().deleteByPaths(tracksToDelete)
        return filteredNewTracks
    }

    fun fullSync(context: Context) {
        GlobalScope.launch {
            val s = FoldersAndFilesCollector(context)

            withContext(AppDispatchers.IO) {
                s.folders.clear()
                s.files.clear()

                val audioTracks = withContext(AppDispatchers.IO) {
                    val sdkVersion = Build.VERSION.SDK_INT
                    // The audiobook and pending columns exist only from Android Q onward, so older
                    // releases use a shorter filter.
                    val selection = if (sdkVersion >= Build.VERSION_CODES.Q) {
                        "(is_music != 0 OR is_audiobook=1 OR is_podcast= 1) AND title != ''  AND is_pending != '1'"
                    } else {
                        "(is_music != 0 OR is_podcast= 1) AND title != ''"
                    }

                    val cursor: Cursor? = try {
                        val vals = if (sdkVersion >= Build.VERSION_CODES.Q)
                            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                        else
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

                        s.context.contentResolver.query(
                            vals,
                            MediaProjections.TRACKS,
                            selection, null,
                            MediaStore.Audio.Media.TITLE_KEY
                        )
                    } catch (e: SecurityException) {
                        // Without storage permission the cursor is null and no audio tracks are
                        // read.
                        null
                    }

                    withContext(AppDispatchers.IO) {
                        getTracks(cursor)
                    }
                }

                val videos = withContext(AppDispatchers.IO) {
                    try {
                        val uri =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                            else
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI

                        val cursor = s.context.contentResolver.query(
                            uri,
                            MediaProjections.VIDEOS,
                            null, null,
                            MediaStore.Video.Media.DISPLAY_NAME
                        )

                        cursor.use {
                            withContext(AppDispatchers.IO) {
                                getVideos(cursor)
                            }
                        }
                    } catch (e: SecurityException) {
                        // Without permission, videos fall back to an empty list.
                        ArrayList()
                    }
                }
                (audioTracks + videos).forEach { track ->
                    File(track.path).parent?.also { parentFolder ->
                        // Record every ancestor folder of the parent folder as well
                        var dir = parentFolder
                        do {
                            // Strip the last segment on each pass. For "/storage/music/a" this
                            // adds "/storage/music" and then "/storage"; the empty string is
                            // skipped and the loop ends once no "/" remains.
                            dir = dir.substring(0, dir.lastIndexOf("/"))
                            if (dir.isNotEmpty()) {
                                s.folders.add(dir)
                            }
                        } while (dir.contains("/"))

                        // The loop starts by stripping a segment, so the parent folder itself is
                        // added here.
                        s.folders.add(parentFolder)
                    }

                    // Keyed by path, so a later track with the same path replaces an earlier one;
                    // videos come after audio.
                    track.path?.also { s.files[it] = track }
                }
            }

            // The index is updated only after both queries and the folder walk have finished.
            val filtered = updateIndex(s.files)
            if (filtered.isNotEmpty()) {
                FileObserverNotifier.showNewTracksNotification(context, filtered.values)
            }

            // The activity update must run on the main thread.
            withContext(Dispatchers.Main) {
                updateMainActivity()
            }
        }
    }

    class MediaChangeObserver(
        private val owner: FileSystemObserverJobService,
        private val handler: Handler
    ) : ContentObserver(handler), Runnable {

        // Restart the delay on every change so that a burst of changes triggers one sync
        override fun onChange(selfChange: Boolean) {
            handler.removeCallbacks(this)
            // Each change restarts a 2500 ms wait, so a burst of changes ends in a single sync.
            handler.postDelayed(this, 2500)
        }

        override fun run() {
            val ctx = AppHolder.getInstance().applicationContext
            owner.fullSync(ctx)
        }
    }
}
