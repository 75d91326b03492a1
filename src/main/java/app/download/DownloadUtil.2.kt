package app.download

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.widget.Toast
import androidx.lifecycle.n_2
import com.cydaria.BaseApplication
import com.bumptech.glide.Glide
import database.DatabaseProvider
import h8.c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Track
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer
import okio.sink
import app.util2.s_2
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

object DownloadUtil {
    /**
     * The counter gates the work: only a call whose increment makes it 1 downloads. Every call
     * decrements in its finally block, including refused calls and early returns, so the count
     * returns to 0 once all calls end.
     */
    private val activeDownloads = AtomicInteger(0)
    private val invalidFileNameChars = c_2("[:'*?\"<>|]")

    /**
     * Path separators become '_' so a title or artist can't add directory levels, and an exact "."
     * or ".." becomes "_" or "__" so it can't name the current or parent directory. For example,
     * "AC/DC" becomes "AC_DC", while "..." is left unchanged.
     */
    private fun toFileNameSegment(name: String): String {
        val segment = name.replace('/', '_').replace('\\', '_')
        return if (segment == "." || segment == "..") segment.replace('.', '_') else segment
    }

    private fun wrapProgressCallback(progressCallback: suspend (Float) -> Unit): ProgressListener {
        return object : ProgressListener {
            override suspend fun onProgress(
                bytesRead: Long,
                contentLength: Long,
                done: Boolean
            ) {
                // A zero length reports 0 instead of dividing by zero. For example, 512 bytes of
                // 2048 reports 0.25.
                val progress = if (contentLength != 0L) {
                    bytesRead.toFloat() / contentLength.toFloat()
                } else {
                    0f
                }
                progressCallback.invoke(progress)
            }
        }
    }

    suspend fun startDownload(
        lifecycleOwner: n_2,
        context: Context,
        track: Track,
        progressCallback: suspend (Float) -> Unit
    ) {
        // A track without a path returns here, before the counter, a toast or any database change.
        withContext(Dispatchers.IO) {
            val source = track.getPath() ?: return@withContext
            // From Android 10 (Q) the file is written through a MediaStore entry with
            // relative_path and is_pending. Older versions write straight to a file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadNew(lifecycleOwner, context, track, source, progressCallback)
            } else {
                download(lifecycleOwner, context, track, source, progressCallback)
            }
        }
    }

    suspend fun download(
        lifecycleOwner: n_2,
        context: Context,
        track: Track,
        source: String,
        progressCallback: suspend (Float) -> Unit
    ) {
        val originalPath = track.getPath()
        // A null title still yields a name, because the template below renders it as "null.mp3".
        val title = track.getTitle()?.let { toFileNameSegment(it) }
        val artist = if (!track.getArtist().isNullOrBlank()) {
            track.getArtist()?.let { toFileNameSegment(it) }
        } else {
            "unknown"
        }
        // The artist is never null here, because a null or blank artist falls back to "unknown".
        val music = File(FileUtil.buildMusicPath(artist!!, "$title.mp3"))
        val outputPath = music.absolutePath
        try {
            if (activeDownloads.incrementAndGet() <= 1) {
                if (music.exists()) {
                    return
                }
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show()
                }
                val builder = HttpUtil.getClient().newBuilder()
                builder.a(ProgressInterceptor(lifecycleOwner, progressCallback))
                val call = builder.build().newCall(HttpUtil.buildRequest(source))
                try {
                    // Status 3 is written before the request starts. Success sets 2, and the
                    // failure handlers set 1.
                    DatabaseProvider.getDatabase().trackDao().updateDownloadStatus(outputPath, 3, track.getId())
                    call.execute().use { response ->
                        if ((response.code == 200 || response.code == 201) && response.body != null) {
                            var tempFile: File? = null
                            try {
                                // The title is the temp-file prefix. A null title throws, and a
                                // title shorter than three characters throws
                                // IllegalArgumentException. Both end in the catch that resets the
                                // track state, and no file is written.
                                tempFile = File.createTempFile(title, null)
                                tempFile.deleteOnExit()
                                try {
                                    // The body is first written to a temporary file and then copied over
                                    tempFile!!.sink().buffer().use { sink ->
                                        track.markDownloading()
                                        // Draining the body through the interceptor is what drives
                                        // the progress callback during this step.
                                        sink.writeAll(response.body!!.source())
                                        if (music.parentFile != null) {
                                            music.parentFile?.mkdirs()
                                            // The new path and status 2 are written before the
                                            // bytes are copied into the music file.
                                            DatabaseProvider.getDatabase().trackDao().updatePath(outputPath, track.getId(), true)
                                            DatabaseProvider.getDatabase().trackDao().updateDownloadStatus(outputPath, 2, track.getId())
                                            BufferedInputStream(FileInputStream(tempFile)).use { inputStream ->
                                                BufferedOutputStream(FileOutputStream(music)).use { outputStream ->
                                                    val buffer = ByteArray(1024)
                                                    while (true) {
                                                        val bytesRead = inputStream.read(buffer)
                                                        // read() returns -1 at end of stream. With a
                                                        // non-empty buffer it doesn't return 0 before then,
                                                        // so this stops only at the end.
                                                        if (bytesRead <= 0) {
                                                            break
                                                        }
                                                        outputStream.write(buffer, 0, bytesRead)
                                                        outputStream.flush()
                                                    }
                                                }
                                            }
                                            BaseApplication.logEvent("download", arrayOf(arrayOf("song", outputPath)))
                                            track.markDownloaded()
                                            withContext(Dispatchers.Main) {
                                                Toast.makeText(context, outputPath, Toast.LENGTH_SHORT).show()
                                                progressCallback(1f)
                                            }

                                            val values = ContentValues()
                                            values.put("title", track.getTitle())
                                            val duration = track.getDuration()
                                            if (duration != null) {
                                                // MediaStore duration is in milliseconds, so the
                                                // value from s_2.j is scaled by 1000. For example,
                                                // 215 becomes 215000.
                                                values.put("duration", s_2.j(duration) * 1000)
                                            }
                                            values.put("_data", outputPath)
                                            values.put("artist", artist)
                                            values.put("is_music", true)
                                            if (track.getThumbnailUrl() != null) {
                                                val coverFile = File(FileUtil.buildMusicPath(artist, "$title.jpg"))
                                                // An existing cover file is reused. Glide's get()
                                                // blocks, which is fine only because this runs on
                                                // the IO dispatcher. An exception from get() isn't
                                                // caught by the cover try below and ends in the
                                                // outer handler.
                                                if (!FileUtil.fileExists(coverFile)) {
                                                    val bitmap = Glide.with(context).asBitmap()
                                                        .load(track.getThumbnailUrl()).submit().get()
                                                    if (bitmap != null) {
                                                        // Cover failures are swallowed so the audio row
                                                        // below is still inserted.
                                                        try {
                                                            FileOutputStream(coverFile).use { stream ->
                                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                                            }
                                                            val coverValues = ContentValues()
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
                                                            // Cover art is optional
                                                        }
                                                    }
                                                }
                                            }
                                            // The audio row is inserted last, after the file is
                                            // complete and any cover exists.
                                            context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                                        }
                                    }
                                } catch (e: IOException) {
                                    track.resetDownloadState()
                                }
                            } catch (e: Exception) {
                                track.resetDownloadState()
                            } finally {
                                tempFile?.delete()
                            }
                        }
                    }
                } catch (e: IOException) {
                    // Only an IOException from the request or stream lands here. The track gets
                    // its original path back, and status 1 is set for both paths. Other exceptions
                    // fall through to the handler at 210.
                    track.resetDownloadState()
                    DatabaseProvider.getDatabase().trackDao().updatePath(originalPath, track.getId(), false)
                    DatabaseProvider.getDatabase().trackDao().updateDownloadStatus(outputPath, 1, track.getId())
                    DatabaseProvider.getDatabase().trackDao().updateDownloadStatus(originalPath, 1, track.getId())
                }
            } else if (!track.isRemote()) {
                val path = track.getPath()
                if (path != null) {
                    DatabaseProvider.getDatabase().trackDao().updateDownloadStatus(path, 2, track.getId())
                }
                DatabaseProvider.getDatabase().trackDao().updatePath(outputPath, track.getId(), true)
                track.markDownloaded()
                withContext(Dispatchers.Main) {
                    progressCallback(1f)
                }
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Another download is in progress", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            DatabaseProvider.getDatabase().trackDao().updatePath(originalPath, track.getId(), false)
            DatabaseProvider.getDatabase().trackDao().updateDownloadStatus(outputPath, 1, track.getId())
            DatabaseProvider.getDatabase().trackDao().updateDownloadStatus(originalPath, 1, track.getId())
        } finally {
            // This runs on every exit, including the early return when the file already exists and
            // the "another download" branch. That keeps the gate at 93 and 235 balanced.
            activeDownloads.decrementAndGet()
        }
    }

    suspend fun downloadNew(
        lifecycleOwner: n_2,
        context: Context,
        track: Track,
        source: String,
        progressCallback: suspend (Float) -> Unit
    ) {
        val originalPath = track.getPath()
        // Title and artist are passed through the pattern at 36 before being used in the display
        // name and relative_path.
        val title = track.getTitle()?.let { invalidFileNameChars.a(it) }
        val artist = if (!track.getArtist().isNullOrBlank()) {
            track.getArtist()?.let { invalidFileNameChars.a(it) }
        } else {
            "unknown"
        }
        val progressListener = wrapProgressCallback(progressCallback)
        try {
            if (activeDownloads.incrementAndGet() <= 1) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show()
                }
                val builder = HttpUtil.getClient().newBuilder()
                builder.a(ProgressListenerInterceptor(lifecycleOwner, progressListener))
                val call = builder.build().newCall(HttpUtil.buildRequest(source))
                try {
                    call.execute().use { response ->
                        val body = response.body
                        if ((response.code == 200 || response.code == 201) && body != null) {
                            try {
                                val values = ContentValues()
                                values.put("title", track.getTitle())
                                val duration = track.getDuration()
                                if (duration != null) {
                                    values.put("duration", s_2.j(duration) * 1000)
                                }
                                values.put("_display_name", "$title.mp3")
                                values.put("is_music", true)
                                values.put("relative_path", "Music/tuneapp/$artist/")
                                // The entry stays hidden until the file is fully written
                                values.put("is_pending", 1)
                                // If the insert returns null, nothing is written and no database
                                // row or track state changes.
                                val uri = context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                                if (uri != null) {
                                    val descriptor = context.contentResolver.openFileDescriptor(uri, "wrt")
                                    descriptor.use {
                                        ParcelFileDescriptor.AutoCloseOutputStream(descriptor).sink().buffer().use { sink ->
                                            sink.writeAll(body.source())
                                            // The same values object is reused for the final
                                            // update. It is cleared so the update carries only
                                            // album_art and is_pending, not the insert columns
                                            // again.
                                            values.clear()
                                            if (track.getThumbnailUrl() != null) {
                                                val bitmap = Glide.with(context).asBitmap()
                                                    .load(track.getThumbnailUrl()).submit().get()
                                                if (bitmap != null) {
                                                    try {
                                                        val coverValues = ContentValues()
                                                        coverValues.put("title", "$title.jpg")
                                                        coverValues.put("_display_name", "$title.jpg")
                                                        coverValues.put("description", "cover_art")
                                                        coverValues.put("mime_type", "image/jpeg")
                                                        if (track.getAlbum() != null) {
                                                            coverValues.put("album", track.getAlbum())
                                                        }
                                                        coverValues.put("relative_path", "Pictures/tuneapp/$artist/")
                                                        coverValues.put("date_added", System.currentTimeMillis())
                                                        val coverUri = context.contentResolver.insert(
                                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                            coverValues
                                                        )
                                                        if (coverUri != null) {
                                                            // album_art is set only when the cover row was
                                                            // created.
                                                            values.put("album_art", coverUri.toString())
                                                            val coverDescriptor =
                                                                context.contentResolver.openFileDescriptor(coverUri, "wrt")
                                                            coverDescriptor.use {
                                                                ParcelFileDescriptor.AutoCloseOutputStream(coverDescriptor).use { stream ->
                                                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                                                }
                                                            }
                                                            val coverPath = getFilePathFromUri(context, coverUri)
                                                            if (coverPath != null) {
                                                                DatabaseProvider.getDatabase().trackDao()
                                                                    .updateAlbumArt(coverPath, track.getId())
                                                            }
                                                        }
                                                    } catch (e: Exception) {
                                                        // Cover art is optional
                                                    }
                                                }
                                            }
                                            // Clearing is_pending makes the finished entry visible
                                            // to other apps. If the process dies before this line,
                                            // the entry stays pending.
                                            values.put("is_pending", 0)
                                            context.contentResolver.update(uri, values, null, null)
                                            // If the path can't be read back, the track is neither
                                            // marked downloaded nor reset.
                                            val savedPath = getFilePathFromUri(context, uri)
                                            if (savedPath != null) {
                                                DatabaseProvider.getDatabase().trackDao().updatePath(savedPath, track.getId(), true)
                                                DatabaseProvider.getDatabase().trackDao().updateDownloadStatus(savedPath, 2, track.getId())
                                                BaseApplication.logEvent("download", arrayOf(arrayOf("song", savedPath)))
                                                track.markDownloaded()
                                                withContext(Dispatchers.Main) {
                                                    Toast.makeText(context, savedPath, Toast.LENGTH_SHORT).show()
                                                    progressCallback(1f)
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                track.resetDownloadState()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The track gets its original path back with status 1. The other path is never
                    // stored in this flow.
                    track.resetDownloadState()
                    DatabaseProvider.getDatabase().trackDao().updatePath(originalPath, track.getId(), false)
                    DatabaseProvider.getDatabase().trackDao().updateDownloadStatus(originalPath, 1, track.getId())
                }
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Another download is in progress", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            DatabaseProvider.getDatabase().trackDao().updatePath(originalPath, track.getId(), false)
            DatabaseProvider.getDatabase().trackDao().updateDownloadStatus(originalPath, 1, track.getId())
        } finally {
            activeDownloads.decrementAndGet()
        }
    }

    /**
     * Reads the _data column of the first row, and returns null when the query gives no cursor.
     */
    fun getFilePathFromUri(context: Context, uri: Uri): String? {
        val cursor = context.contentResolver.query(uri, arrayOf("_data"), null, null, null)
        var path: String? = null
        cursor?.use {
            it.moveToFirst()
            path = it.getString(0)
        }
        return path
    }

    /**
     * Wraps a response body so that reading its source passes through ProgressSource. A null
     * responseBody throws on the first access of any override.
     */
    class ProgressResponseBody(
        val lifecycleOwner: n_2,
        val responseBody: ResponseBody?,
        val progressListener: ProgressListener
    ) : ResponseBody() {
        var bufferedSource: BufferedSource? = null

        override fun contentLength(): Long = responseBody!!.contentLength()
        override fun contentType(): MediaType? = responseBody!!.contentType()
        override fun source(): BufferedSource {
            // The wrapped source is built once and cached, so repeated source() calls share one
            // buffer and one byte count.
            if (bufferedSource == null) {
                bufferedSource = ProgressSource(responseBody!!.source(), this).buffer()
            }
            return bufferedSource!!
        }
    }

    /**
     * Receives bytes read so far, the total length and whether the body is finished. It is
     * suspend, so callers must be in a coroutine.
     */
    interface ProgressListener {
        suspend fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
    }
}
