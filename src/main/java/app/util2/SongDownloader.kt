/*
 * Downloads a track's audio from its URL into shared storage, records the new location and
 * download status in the library database, saves cover art when it can be fetched, and has the
 * media scanner index the file. launchDownload is the entry point: it moves to the IO dispatcher
 * and picks downloadToMediaStore from Android Q on, or downloadSong on older releases. Both
 * methods share one counter, so only one download runs at a time across the process. On failure,
 * both methods put the track's original path back in the database, and callers learn the outcome
 * through onProgress and the Track callbacks.
 */
package app.util2

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.v_2
import app.analytics.Analytics
import app.storage.LibraryRepository
import app.track.Track
import app.util.AppUtils
import com.bumptech.glide.Glide
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.sink

object SongDownloader {
    /**
     * Strips : ' * ? " < > | from names used in MediaStore paths; for example "What?" becomes
     * "What".
     */
    private val invalidNamePattern = Regex("[:'*?\"<>|]")
    /**
     * Process-wide count of download calls that are inside their try block. Each call increments
     * it on entry and decrements it in finally, including calls that were turned away. A call
     * proceeds only when its increment returns 1. For example, with one download running (count
     * 1), a second call raises it to 2, is rejected, and drops it back to 1.
     */
    private val activeCount = AtomicInteger(0)

    /**
     * Wraps the progress callback for the MediaStore path, where it is handed to the progress
     * interceptor in place of the raw lambda.
     */
    fun createHandle(onProgress: suspend (Int) -> Unit): DownloadHandle = DownloadHandle(onProgress)

    /**
     * Makes a name usable as one directory or file segment by turning both slash kinds into
     * underscores and replacing "." and ".." with "_". For example, "AC/DC" becomes "AC_DC".
     */
    private fun pathSegment(name: String): String {
        val segment = name.replace('/', '_').replace('\\', '_')
        return if (segment == "." || segment == "..") "_" else segment
    }

    /**
     * The scope argument is not read here; the work runs inside withContext, so this suspends
     * until the chosen download method returns.
     */
    suspend fun launchDownload(
        activity: FragmentActivity,
        scope: LifecycleCoroutineScope,
        track: Track,
        onProgress: suspend (Int) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // The track's own path doubles as the download URL, and a track without one is skipped
            // silently.
            val url = track.path ?: return@withContext
            // MediaStore's relative_path / is_pending columns exist from Android Q on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadToMediaStore(activity, activity, track, url, onProgress)
            } else {
                downloadSong(activity, activity, track, url, onProgress)
            }
        }
    }

    /**
     * Legacy path: streams the body into a temp file, then copies it to Music-style storage under
     * an artist folder, so the target only receives bytes after the whole body has arrived. It
     * then registers the file through the deprecated _data column.
     */
    suspend fun downloadSong(
        owner: v_2,
        context: Context,
        track: Track,
        url: String,
        onProgress: suspend (Int) -> Unit
    ) {
        // Keeps the pre-download path so the failure handlers can restore it.
        val path = track.path
        val title = track.title
        // A blank or null artist falls back to "unknown" for both the folder name and the artist
        // column.
        val artist = if (track.artist.isNullOrBlank()) "unknown" else track.artist

        val artistDir = pathSegment(artist ?: "unknown")
        val fileTitle = pathSegment(title)

        // For example, artist "AC/DC" and title "Back" give the segments "AC_DC" and "Back.mp3".
        val filePath = StoragePaths.buildFilePath(artistDir, "$fileTitle.mp3")
        val targetFile = File(filePath)
        val finalPath = targetFile.absolutePath

        try {
            // Only the call that raised the counter to 1 downloads; the else branches below handle
            // the busy case.
            if (activeCount.incrementAndGet() <= 1) {
                // When the target already exists, this branch does nothing: no request, no toast
                // and no database change.
                if (!targetFile.exists()) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show()
                    }
                    // A per-call copy of the shared client carries the network interceptor that
                    // reports byte progress through onProgress.
                    val call = NetworkClient.getClient().newBuilder()
                        .addNetworkInterceptor(DownloadProgressInterceptor(owner, onProgress, 0))
                        .build()
                        .newCall(NetworkClient.buildRequest(url))
                    try {
                        // Records status 3 for the target path before the request is sent.
                        LibraryRepository.getDatabase().musicRepository().updateDownloadStatus(finalPath, 3, track.id)
                        // execute blocks the current thread; use closes the response on every
                        // exit.
                        call.execute().use { response ->
                            if (response.code == 200 || response.code == 201) {
                                var tempFile: File? = null
                                try {
                                    // File.createTempFile needs a prefix of at least three
                                    // characters, which the marker before the title gives.
                                    val createdFile = File.createTempFile("dl_$title", null)
                                    tempFile = createdFile
                                    createdFile.deleteOnExit()
                                    // The use block closes the sink even when the copy below
                                    // throws.
                                    createdFile.sink().buffer().use { sink ->
                                        track.onDownloadStarted()
                                        // writeAll drains the whole response body into the temp
                                        // file before any database change is made.
                                        sink.writeAll(response.body!!.source())
                                        // Push the buffered tail to the temp file before it is copied.
                                        sink.flush()
                                        // parentFile is null only when the built path has no
                                        // directory part; then nothing is copied or registered.
                                        if (targetFile.parentFile != null) {
                                            targetFile.parentFile?.mkdirs()
                                            // The database is pointed at the new path with status
                                            // 2 before the copy starts, so a copy that throws goes
                                            // to the handlers below, which restore the old path.
                                            LibraryRepository.getDatabase().musicRepository()
                                                .updateTrackPath(finalPath, track.id, true)
                                            LibraryRepository.getDatabase().musicRepository()
                                                .updateDownloadStatus(finalPath, 2, track.id)
                                            // Copies in 1 KB chunks and flushes after each one; a
                                            // read of -1 at end of stream, or 0, ends the loop.
                                            BufferedInputStream(FileInputStream(createdFile)).use { input ->
                                                BufferedOutputStream(FileOutputStream(targetFile)).use { output ->
                                                    val buffer = ByteArray(1024)
                                                    while (true) {
                                                        val read = input.read(buffer)
                                                        if (read <= 0) break
                                                        output.write(buffer, 0, read)
                                                        output.flush()
                                                    }
                                                }
                                            }
                                            Analytics.logEvent("download", arrayOf(arrayOf("song", finalPath)))
                                            track.onDownloaded()
                                            withContext(Dispatchers.Main) {
                                                // Runs on Main together with the final progress
                                                // call, so the UI sees 100 only after the scan has
                                                // been requested.
                                                MediaScannerConnection.scanFile(context, arrayOf(finalPath), null, null)
                                                onProgress(100)
                                            }

                                            val values = ContentValues()
                                            values.put("title", track.title)
                                            // Duration is stored in milliseconds: for example, a
                                            // value that toSeconds turns into 215 becomes 215000.
                                            values.put("duration", AppUtils.toSeconds(track.duration) * 1000)
                                            values.put("_data", finalPath)
                                            values.put("artist", artist)
                                            values.put("is_music", true)
                                            // The cover sits next to the mp3 with the same base
                                            // name, for example Back.jpg.
                                            val coverName = "$fileTitle.jpg"
                                            val coverFile = File(StoragePaths.buildFilePath(artistDir, coverName))
                                            // An existing cover file is reused, with no fetch and
                                            // no new image row.
                                            if (!StoragePaths.isFilePresent(coverFile)) {
                                                val bitmap: Bitmap? = try {
                                                    // submit().get() blocks until Glide has loaded the
                                                    // bitmap; any load error yields null and the cover
                                                    // is skipped.
                                                    Glide.with(context).asBitmap()
                                                        .load(track.artworkUrl).submit().get()
                                                } catch (e: Exception) {
                                                    null
                                                }
                                                if (bitmap != null) {
                                                    try {
                                                        FileOutputStream(coverFile).use { stream ->
                                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                                        }
                                                        val coverValues = ContentValues()
                                                        // The image row uses the raw title, while the file
                                                        // name uses the cleaned fileTitle.
                                                        coverValues.put("title", "$title.jpg")
                                                        coverValues.put("_display_name", "$title.jpg")
                                                        coverValues.put("description", "cover_art")
                                                        coverValues.put("mime_type", "image/jpeg")
                                                        coverValues.put("_data", coverFile.absolutePath)
                                                        coverValues.put("date_added", System.currentTimeMillis())
                                                        context.contentResolver.insert(
                                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                            coverValues
                                                        )
                                                    } catch (e: Exception) {
                                                        // Cover art is optional; the song is registered either way.
                                                    }
                                                }
                                            }
                                            // The audio row is inserted last, after the cover
                                            // attempt, whatever its outcome.
                                            context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                                        }
                                    }
                                } catch (e: IOException) {
                                    // The outer IOException handler reports the failure and restores the row.
                                    targetFile.delete()
                                    // Rethrowing sends I/O failures to the outer IOException
                                    // handler after the partial target is deleted.
                                    throw e
                                } catch (e: Exception) {
                                    // Other failures inside the write only trigger the failure
                                    // callback; the database rows keep whatever was written before
                                    // the throw.
                                    track.onDownloadFailed()
                                } finally {
                                    tempFile?.delete()
                                }
                            }
                        }
                    } catch (e: IOException) {
                        // Restores the original path with flag false and sets status 1 on both the
                        // target path and the original path.
                        track.onDownloadFailed()
                        if (path != null) {
                            LibraryRepository.getDatabase().musicRepository().updateTrackPath(path, track.id, false)
                        }
                        LibraryRepository.getDatabase().musicRepository().updateDownloadStatus(finalPath, 1, track.id)
                        if (path != null) {
                            LibraryRepository.getDatabase().musicRepository().updateDownloadStatus(path, 1, track.id)
                        }
                    }
                }
            } else if (track.isQueued) {
                // Another download is already running.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Another download is in progress", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Busy and not queued: no bytes are fetched here; when the target file already
                // exists, the old path gets status 2 and finalPath becomes the track path.
                if (targetFile.exists()) {
                    track.path?.let {
                        LibraryRepository.getDatabase().musicRepository().updateDownloadStatus(it, 2, track.id)
                    }
                    LibraryRepository.getDatabase().musicRepository().updateTrackPath(finalPath, track.id, true)
                    track.onDownloaded()
                    withContext(Dispatchers.Main) {
                        onProgress(100)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, "Another download is in progress", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: Exception) {
            if (path != null) {
                LibraryRepository.getDatabase().musicRepository().updateTrackPath(path, track.id, false)
            }
            LibraryRepository.getDatabase().musicRepository().updateDownloadStatus(finalPath, 1, track.id)
            if (path != null) {
                LibraryRepository.getDatabase().musicRepository().updateDownloadStatus(path, 1, track.id)
            }
        } finally {
            // Pairs with the increment at the gate, so rejected and failed calls also release
            // their slot.
            activeCount.decrementAndGet()
        }
    }

    /**
     * Q and later path: it inserts a pending MediaStore audio row under a per-artist folder in
     * Music and streams the body straight into it. It then optionally adds a cover image row and
     * publishes the audio row by clearing is_pending.
     */
    suspend fun downloadToMediaStore(
        owner: v_2,
        context: Context,
        track: Track,
        url: String,
        onProgress: suspend (Int) -> Unit
    ) {
        val path = track.path
        val title = track.title
        // The invalid characters are stripped before the slashes are replaced; for example,
        // "AC/DC: Live?" becomes "AC/DC Live", then "AC_DC Live".
        val fileName = pathSegment(invalidNamePattern.replace(title, ""))
        val trackArtist = track.artist
        val artistFolder = if (trackArtist.isNullOrBlank()) "unknown" else pathSegment(invalidNamePattern.replace(trackArtist, ""))
        val handle = createHandle(onProgress)

        try {
            // Unlike downloadSong, this path does not check for an existing file, so each call
            // inserts a new row.
            if (activeCount.incrementAndGet() <= 1) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show()
                }
                val call = NetworkClient.getClient().newBuilder()
                    .addNetworkInterceptor(DownloadProgressInterceptor(owner, handle, 1))
                    .build()
                    .newCall(NetworkClient.buildRequest(url))
                try {
                    call.execute().use { response ->
                        val body = response.body
                        if (response.code == 200 || response.code == 201) {
                            // These values are declared outside the try and assigned inside it, so
                            // the write below can use them; every failure path in the try leaves
                            // the use block first.
                            val audioValues: ContentValues
                            val audioUri: Uri
                            val descriptor: ParcelFileDescriptor?
                            try {
                                audioValues = ContentValues()
                                audioValues.put("title", track.title)
                                val duration = track.duration
                                if (duration != null) {
                                    audioValues.put("duration", AppUtils.toSeconds(duration) * 1000)
                                }
                                audioValues.put("_display_name", "$fileName.mp3")
                                audioValues.put("is_music", true)
                                audioValues.put("relative_path", "Music/atplayer/$artistFolder/")
                                // is_pending 1 hides the row from other apps until it is cleared
                                // after the write.
                                audioValues.put("is_pending", 1)
                                // A null insert result ends the download with no callback and no
                                // database change.
                                audioUri = context.contentResolver.insert(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    audioValues
                                ) ?: return@use
                                // "wrt" opens the new row's file for writing with truncation.
                                descriptor = context.contentResolver.openFileDescriptor(audioUri, "wrt")
                            } catch (e: Exception) {
                                track.onDownloadFailed()
                                return@use
                            }

                            // The descriptor is closed when the write and publish steps finish or
                            // throw.
                            descriptor.use { audioDescriptor ->
                                FileOutputStream(audioDescriptor?.fileDescriptor).sink().buffer().use { sink ->
                                    sink.writeAll(body!!.source())
                                    // Only the columns changed after the write go into the update below.
                                    audioValues.clear()
                                    // The body is already fully written here, so cover art is
                                    // fetched only after the audio bytes are on disk.
                                    val request = Glide.with(context).asBitmap().load(track.artworkUrl)
                                    try {
                                        val bitmap: Bitmap? = request.submit().get()
                                        if (bitmap != null) {
                                            val coverValues = ContentValues()
                                            coverValues.put("title", "$fileName.jpg")
                                            coverValues.put("_display_name", "$fileName.jpg")
                                            coverValues.put("description", "cover_art")
                                            coverValues.put("mime_type", "image/jpeg")
                                            coverValues.put("album", track.album)
                                            coverValues.put("relative_path", "Pictures/atplayer/$artistFolder/")
                                            coverValues.put("date_added", System.currentTimeMillis())
                                            val coverUri = context.contentResolver.insert(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                coverValues
                                            )
                                            if (coverUri != null) {
                                                // Links the audio row to the new cover through
                                                // album_art; the audio update below applies this.
                                                audioValues.put("album_art", coverUri.toString())
                                                context.contentResolver.openFileDescriptor(coverUri, "wrt").use { coverDescriptor ->
                                                    ParcelFileDescriptor.AutoCloseOutputStream(coverDescriptor).use { stream ->
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                                    }
                                                }
                                                // The cover's file path is stored for the track only
                                                // when the media store can resolve one.
                                                val coverPath = getFilePathFromUri(context, coverUri)
                                                if (coverPath != null) {
                                                    LibraryRepository.getDatabase().musicRepository()
                                                        .updateArtworkPath(track.id, coverPath)
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // Cover art is optional; the song is published either way.
                                    }

                                    // After the clear above, the update sends only is_pending 0
                                    // and, when a cover was inserted, album_art.
                                    audioValues.put("is_pending", 0)
                                    context.contentResolver.update(audioUri, audioValues, null, null)
                                    // When no file path can be read back, the song stays published
                                    // but the library database and callbacks are left unchanged.
                                    val savedPath = getFilePathFromUri(context, audioUri) ?: return@use
                                    LibraryRepository.getDatabase().musicRepository()
                                        .updateTrackPath(savedPath, track.id, true)
                                    LibraryRepository.getDatabase().musicRepository()
                                        .updateDownloadStatus(savedPath, 2, track.id)
                                    Analytics.logEvent("download", arrayOf(arrayOf("song", savedPath)))
                                    track.onDownloaded()
                                    withContext(Dispatchers.Main) {
                                        MediaScannerConnection.scanFile(context, arrayOf(savedPath), null, null)
                                        onProgress(100)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // There is no fixed target path here, so only the original path is restored
                    // and set to status 1.
                    track.onDownloadFailed()
                    if (path != null) {
                        LibraryRepository.getDatabase().musicRepository().updateTrackPath(path, track.id, false)
                    }
                    if (path != null) {
                        LibraryRepository.getDatabase().musicRepository().updateDownloadStatus(path, 1, track.id)
                    }
                }
            } else {
                // Another download is already running.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Another download is in progress", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            // Catches failures outside the request block, such as the toast or client setup, and
            // restores the original path without calling onDownloadFailed.
            if (path != null) {
                LibraryRepository.getDatabase().musicRepository().updateTrackPath(path, track.id, false)
            }
            if (path != null) {
                LibraryRepository.getDatabase().musicRepository().updateDownloadStatus(path, 1, track.id)
            }
        } finally {
            // Pairs with the increment at the gate, as in downloadSong.
            activeCount.decrementAndGet()
        }
    }

    /**
     * Reads the DATA column of the first row for the URI. It returns null only when the query
     * returns no cursor, and the cursor is closed before returning.
     */
    fun getFilePathFromUri(context: Context, uri: Uri): String? {
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            cursor.moveToFirst()
            return cursor.getString(0)
        }
        return null
    }
}
