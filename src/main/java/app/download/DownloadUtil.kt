/*
 * Downloads a track's audio over HTTP into shared storage, registers it with MediaStore and the
 * app's track database, and reports progress to a suspend callback. DownloadFlow drops titles that
 * match TrackParser.BLOCKED_NAMES and builds a source path from the track type. It then picks the
 * MediaStore route on Android Q and later, or the file-path route before Q. startDownload skips
 * those steps and uses track.getPath() directly. Both routes share the activeDownloads counter so
 * that one transfer runs at a time, and both feed byte counts through ProgressResponseBody and
 * ProgressSource into a ProgressListener. On failure the track row gets its original path back.
 */
package app.download

import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleCoroutineScope
import app.tracks2.TrackParser
import app.ui.DialogHelper
import freemusic.player.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.widget.Toast
import app.helper.AppHelpers
import app.storage.LibraryRepository
import app.youtube.Track
import com.bumptech.glide.Glide
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer
import okio.sink
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds the one activeDownloads counter, so the one-at-a-time rule covers every caller in the
 * process, whichever route it uses.
 */
object DownloadUtil {
    /**
     * Hands the track to DownloadFlow, wrapping the callback in a new lambda that passes each
     * value on unchanged.
     */
    suspend fun download(
        lifecycleOwner: LifecycleCoroutineScope,
        context: Context,
        mTrack: Track,
        progressCallback: suspend (Float) -> Unit
    ) {
        DownloadFlow(
            track = mTrack,
            lifecycleOwner = lifecycleOwner,
            context = context,
            progressCallback = { p -> progressCallback(p) }
        ).invoke()
    }

    /**
     * Pre-Q route: shows the downloading toast on the main dispatcher, then runs the file-based
     * transfer to its end in the same coroutine, because downloadInBackgroundLegacy suspends and
     * does not launch.
     */
    suspend fun downloadLegacy(
        lifecycleOwner: LifecycleCoroutineScope,
        context: Context,
        mTrack: Track,
        path: String,
        progressCallback: suspend (Float) -> Unit
    ) {
        ShowDownloadingToast(context).invoke()

        downloadInBackgroundLegacy(lifecycleOwner, context, mTrack, path, progressCallback)
    }

    /**
     * Q and later route: the same toast-then-transfer order as downloadLegacy, but the transfer
     * writes through MediaStore instead of to a file path.
     */
    suspend fun downloadScoped(
        lifecycleOwner: LifecycleCoroutineScope,
        context: Context,
        mTrack: Track,
        path: String,
        progressCallback: suspend (Float) -> Unit
    ) {
        ShowDownloadingToastNew(context).invoke()

        downloadInBackground(lifecycleOwner, context, mTrack, path, progressCallback)
    }

    /**
     * Shows a fixed wait message without switching dispatcher, so it runs on whatever thread the
     * caller is on, unlike the downloading toasts.
     */
    class ShowWaitToast(
        private val context: Context
    ) {
        suspend operator fun invoke() {
            DialogHelper.showShortToastMessage(context, "Please wait till other file will be downloaded.")
        }
    }

    /**
     * Checks a track against the blocked names, turns its stored path into a download source and
     * sends it to the route that fits the running Android version.
     */
    class DownloadFlow(
        private val track: Track,
        private val lifecycleOwner: LifecycleCoroutineScope,
        private val context: Context,
        private val progressCallback: suspend (Float) -> Unit
    ) {
        suspend operator fun invoke() {
            val rawPath = track.path
            val path = rawPath?.replace("hearthis_path://", "")?.replace("POD_", "")

            // The title is asserted non-null, so a track without a title throws here before any
            // message is shown.
            val lower = track.title!!.lowercase(Locale.getDefault())
                .lowercase(Locale.getDefault())
            // Matching is by substring of the lowercased title, so an entry of BLOCKED_NAMES must
            // itself be lowercase to match.
            val blockedPodcastName = TrackParser.BLOCKED_NAMES.any { lower.contains(it) }
            if (blockedPodcastName) {
                // A blocked track only gets the unavailable-track message, posted on the main
                // dispatcher; no request or toast follows.
                withContext(Dispatchers.Main) {
                    DialogHelper.postToActivity(R.string.unavaliable_track)
                }
            } else {
                // Branches are tested in order, so a track flagged as more than one type takes the
                // first match; the format strings from AppConfig.PathRoots are applied to the
                // stripped path.
                val resolvedPath = when {
                    track.isType100 -> String.format(AppConfig.PathRoots.downloadFormat, path)
                    track.isType60 -> String.format(AppConfig.PathRoots.pathFormat, path) + AppConfig.PathRoots.pathSuffix
                    // Here and in the else branch a null path stays null, and a null resolvedPath
                    // ends the flow below without any message.
                    track.isType120 -> path?.let { AppConfig.PathRoots.pathPrefix + it }
                    else -> path
                }

                // Scoped storage starts with Android Q, so from Q on the file is written through
                // MediaStore; earlier versions write to a music path directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (resolvedPath != null) {
                        downloadScoped(
                            lifecycleOwner = lifecycleOwner,
                            context = context,
                            mTrack = track,
                            path = resolvedPath,
                            progressCallback = { p -> progressCallback(p) }
                        )
                    }
                } else {
                    if (resolvedPath != null) {
                        downloadLegacy(
                            lifecycleOwner = lifecycleOwner,
                            context = context,
                            mTrack = track,
                            path = resolvedPath,
                            progressCallback = { p -> progressCallback(p) }
                        )
                    }
                }
            }
        }
    }

    /**
     * Posts the downloading toast on the main dispatcher, so it can be called from any coroutine
     * context.
     */
    class ShowDownloadingToast(
        private val context: Context
    ) {
        suspend operator fun invoke() {
            withContext(Dispatchers.Main) { DialogHelper.showShortToastMessage(context, "Downloading file...") }
        }
    }

    /**
     * Shows where the file was saved, then reports 100 to the callback, in that order; trimIndent
     * strips the shared leading spaces of the message lines.
     */
    class NotifyDownloadedAction(
        private val context: Context,
        private val fileName: String,
        private val progressCallback: suspend (Float) -> Unit
    ) {
        suspend operator fun invoke() {
            DialogHelper.showShortToastMessage(
                context, """
     File downloaded to
     $fileName
     Please go the Tracks tab to listen to it
     """.trimIndent()
            )
            progressCallback(100f)
        }
    }

    /**
     * Reports completion as 100, on the same percent scale that ProgressCallback uses.
     */
    class ReportFullProgress(
        private val progressCallback: suspend (Float) -> Unit
    ) {
        suspend operator fun invoke() {
            progressCallback(100f)
        }
    }

    class ShowDownloadingToastNew(
        private val context: Context
    ) {
        suspend operator fun invoke() {
            withContext(Dispatchers.Main) { DialogHelper.showShortToastMessage(context, "Downloading file...") }
        }
    }

    /**
     * Same message and final 100 as NotifyDownloadedAction; it also calls the toast without
     * switching dispatcher.
     */
    class NotifyDownloadedNew(
        private val context: Context,
        private val fileName: String,
        private val progressCallback: suspend (Float) -> Unit
    ) {
        suspend operator fun invoke() {
            DialogHelper.showShortToastMessage(
                context, """
     File downloaded to
     $fileName
     Please go the Tracks tab to listen to it
     """.trimIndent()
            )
            progressCallback(100f)
        }
    }

    class ShowWaitToastNew(
        private val context: Context
    ) {
        suspend operator fun invoke() {
            DialogHelper.showShortToastMessage(context, "Please wait till other file will be downloaded.")
        }
    }

    /**
     * Turns raw byte counts from ProgressListener into a percent for the callback; both storage
     * routes hand this to ProgressInterceptor.
     */
    class ProgressCallback(
        private val block: suspend (Float) -> Unit
    ) : ProgressListener {
        override suspend fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
            val notNull = contentLength
            // done takes priority over every other case and reports 100 even when the length is
            // unknown.
            if (done) {
                block(100f)
            } else when (notNull) {
                // unknown content length: no progress can be reported
                -1L -> {
                }

                else -> if (contentLength > 0L) {
                    // For example, 512 bytes read of 2048 gives 512 / 2048 * 100 = 25.
                    block(bytesRead.toFloat() / contentLength * 100f)
                } else {
                    // A length of 0, or a negative length other than -1, reports 0 rather than
                    // dividing by it.
                    block(0f)
                }
            }

        }

    }

    /**
     * Counts calls that have entered a route, rejected ones included. Each route increments it on
     * entry and decrements it in finally, so every exit, including early returns and exceptions,
     * restores the previous count.
     */
    private val activeDownloads = AtomicInteger(0)
    /**
     * Characters replaced with '_' in titles and artist names on the MediaStore route.
     */
    val invalidFileNameChars = Regex("[:'*?\"<>|]")

    /**
     * Makes a name usable as one path element on the legacy route. Both separators become '_', so
     * "a/b" becomes "a_b", and a name that is exactly "." or ".." becomes "_" or "__" so it cannot
     * name the current or parent folder.
     */
    private fun toFileNameSegment(name: String): String {
        val segment = name.replace('/', '_').replace('\\', '_')
        return if (segment == "." || segment == "..") segment.replace('.', '_') else segment
    }

    /**
     * Builds a listener that reports a fraction rather than a percent: 512 of 2048 bytes gives
     * 0.25, and a zero length gives 0. The done flag is not read.
     */
    private fun wrapProgressCallback(progressCallback: suspend (Float) -> Unit): ProgressListener {
        return object : ProgressListener {
            override suspend fun onProgress(
                bytesRead: Long,
                contentLength: Long,
                done: Boolean
            ) {
                val progress = if (contentLength != 0L) {
                    bytesRead.toFloat() / contentLength.toFloat()
                } else {
                    0f
                }
                progressCallback.invoke(progress)
            }
        }
    }

    /**
     * Starts a transfer from the track's own path without the blocked-name check, path rewriting
     * or opening toast of DownloadFlow, and runs the chosen route on the IO dispatcher.
     */
    suspend fun startDownload(
        lifecycleOwner: LifecycleCoroutineScope,
        context: Context,
        track: Track,
        progressCallback: suspend (Float) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // A track with no path ends the call here, with no message and no progress report.
            val source = track.getPath() ?: return@withContext
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadInBackground(lifecycleOwner, context, track, source, progressCallback)
            } else {
                downloadInBackgroundLegacy(lifecycleOwner, context, track, source, progressCallback)
            }
        }
    }

    /**
     * Fetches the track into a temp file and copies it to a music path built from the artist and
     * title. It then registers the audio, and a cover if one loads, in MediaStore by absolute path
     * and updates the track row.
     */
    suspend fun downloadInBackgroundLegacy(
        lifecycleOwner: LifecycleCoroutineScope,
        context: Context,
        track: Track,
        source: String,
        progressCallback: suspend (Float) -> Unit
    ) {
        // Read before any change, so the failure handlers can write it back to the track row.
        val originalPath = track.getPath()
        val title = track.getTitle()?.let { toFileNameSegment(it) }
        // A blank or null artist name falls back to "unknown", which is then also the folder name
        // passed to buildMusicPath.
        val artist = if (!track.getArtistName().isNullOrBlank()) {
            track.getArtistName()?.let { toFileNameSegment(it) }
        } else {
            "unknown"
        }
        val music = File(AppUtils.buildMusicPath(artist!!, "$title.mp3"))
        val outputPath = music.absolutePath
        try {
            // Only the call that raises the counter from 0 to 1 goes ahead. A second call made
            // meanwhile sees 2 and falls to the branches below, and finally undoes its increment
            // either way.
            if (activeDownloads.incrementAndGet() <= 1) {
                // An existing target file ends the call with no toast, progress report or row
                // change; finally still decrements the counter.
                if (music.exists()) {
                    return
                }
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show()
                }
                // newBuilder copies the client's settings, so the progress interceptor is added
                // only to the client built for this call.
                val builder = NetworkClient.clientForUrl(source).newBuilder()
                builder.addInterceptor(ProgressInterceptor(lifecycleOwner, ProgressCallback(progressCallback)))
                val call = builder.build().newCall(NetworkClient.buildRequest(source))
                try {
                    // The row is pointed at the target path before the request is sent, which is
                    // why the failure handlers below restore originalPath.
                    LibraryRepository.database.trackDao().updateTrackField(outputPath, 3, track.getId())
                    call.execute().use { response ->
                        if ((response.code == 200 || response.code == 201) && response.body != null) {
                            // Only status 200 or 201 with a body gets here. Any other status skips
                            // the write, closes the response through use and leaves through
                            // finally.
                            var tempFile: File? = null
                            try {
                                // The title is the temp-file prefix, after a marker that makes
                                // it at least the three characters createTempFile asks for.
                                tempFile = File.createTempFile("dl_$title", null)
                                // deleteOnExit is a fallback, since the finally below deletes the
                                // temp file when this block ends.
                                tempFile.deleteOnExit()
                                try {
                                    // The body is first written to a temporary file and then copied over
                                    tempFile!!.sink().buffer().use { sink ->
                                        track.markDownloading()
                                        // writeAll reads the whole body into the temp file;
                                        // markDownloading has already run before any bytes arrive.
                                        sink.writeAll(response.body!!.source())
                                        // Push the buffered tail to the temp file before it is copied.
                                        sink.flush()
                                        // parentFile is null only for a bare relative name, and
                                        // then nothing is copied or registered before the temp
                                        // file is deleted.
                                        if (music.parentFile != null) {
                                            music.parentFile?.mkdirs()
                                            // The row is flagged and given the target path before
                                            // the copy starts.
                                            LibraryRepository.database.trackDao().setTrackFlag(outputPath, track.getId(), true)
                                            LibraryRepository.database.trackDao().updateTrackField(outputPath, 2, track.getId())
                                            BufferedInputStream(FileInputStream(tempFile)).use { inputStream ->
                                                BufferedOutputStream(FileOutputStream(music)).use { outputStream ->
                                                    val buffer = ByteArray(1024)
                                                    // Copies in 1 KB chunks and flushes after each one;
                                                    // read returns -1 at end of stream, which the <= 0
                                                    // test turns into the loop exit.
                                                    while (true) {
                                                        val bytesRead = inputStream.read(buffer)
                                                        if (bytesRead <= 0) {
                                                            break
                                                        }
                                                        outputStream.write(buffer, 0, bytesRead)
                                                        outputStream.flush()
                                                    }
                                                }
                                            }
                                            // Logged only after the copy finished without an
                                            // IOException.
                                            AppHelpers.logEvent("download", arrayOf(arrayOf("song", outputPath)))
                                            track.markDownloaded()
                                            withContext(Dispatchers.Main) {
                                                Toast.makeText(context, outputPath, Toast.LENGTH_SHORT).show()
                                                progressCallback(100f)
                                            }

                                            // The audio row keeps the absolute file path in _data
                                            // and is inserted only after the cover step, at the
                                            // end of this block.
                                            val values = ContentValues()
                                            values.put("title", track.getTitle())
                                            // getSource supplies the text that parseDuration
                                            // reads.
                                            val duration = track.getSource()
                                            if (duration != null) {
                                                // MediaStore duration is in milliseconds, so the
                                                // value from parseDuration is scaled by 1000. For example,
                                                // 215 becomes 215000.
                                                values.put("duration", app.util2.AppUtils.parseDuration(duration) * 1000)
                                            }
                                            values.put("_data", outputPath)
                                            values.put("artist", artist)
                                            values.put("is_music", true)
                                            if (!track.getThumbnailUrl().isNullOrBlank()) {
                                                // The cover sits beside the audio file with the same
                                                // base name and a .jpg extension, in the artist
                                                // folder.
                                                val coverFile = File(AppUtils.buildMusicPath(artist, "$title.jpg"))
                                                // An existing cover file is reused. Glide's get()
                                                // blocks, which is fine only because this runs on
                                                // the IO dispatcher. A failed load gives no cover.
                                                if (!coverFile.exists()) {
                                                    val bitmap = try {
                                                        Glide.with(context).asBitmap()
                                                            .load(track.getThumbnailUrl()).submit().get()
                                                    } catch (e: Exception) {
                                                        null
                                                    }
                                                    if (bitmap != null) {
                                                        try {
                                                            // Written as JPEG at quality 100. A failure here or
                                                            // in the insert is swallowed, and the audio
                                                            // registration still goes ahead.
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
                                            // Inserted last, so the audio entry appears only after
                                            // the file and any cover exist.
                                            context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                                        }
                                    }
                                } catch (e: IOException) {
                                    track.state = 0
                                    // A failed copy leaves no file, so the row gets its original
                                    // path back, as in the handler below.
                                    music.delete()
                                    LibraryRepository.database.trackDao().setTrackFlag(originalPath, track.getId(), false)
                                    LibraryRepository.database.trackDao().updateTrackField(outputPath, 1, track.getId())
                                    LibraryRepository.database.trackDao().updateTrackField(originalPath, 1, track.getId())
                                }
                            } catch (e: Exception) {
                                track.state = 0
                                // The handlers below give the row its original path back with status 1.
                                throw e
                            } finally {
                                // Runs on success and on failure, so the temp file is deleted on
                                // every exit from this block.
                                tempFile?.delete()
                            }
                        }
                    }
                } catch (e: IOException) {
                    // Catches IOException from the request or from the rethrow above. It resets
                    // state, clears the flag on the original path and passes 1 with both paths.
                    track.state = 0
                    LibraryRepository.database.trackDao().setTrackFlag(originalPath, track.getId(), false)
                    LibraryRepository.database.trackDao().updateTrackField(outputPath, 1, track.getId())
                    LibraryRepository.database.trackDao().updateTrackField(originalPath, 1, track.getId())
                }
            } else if (!!track.isLocal() && music.exists()) {
                // Reached only while another download holds the counter, for a local track whose
                // target file already exists; the row is updated from the file on disk without any
                // request.
                val path = track.getPath()
                if (path != null) {
                    LibraryRepository.database.trackDao().updateTrackField(path, 2, track.getId())
                }
                LibraryRepository.database.trackDao().setTrackFlag(outputPath, track.getId(), true)
                track.markDownloaded()
                withContext(Dispatchers.Main) {
                    progressCallback(100f)
                }
            } else {
                // Otherwise the call is turned away with a toast and no progress report.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Another download is in progress", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            // Catches exceptions that were not handled inside, such as non-IO errors rethrown from
            // the write, and applies the same restore.
            LibraryRepository.database.trackDao().setTrackFlag(originalPath, track.getId(), false)
            LibraryRepository.database.trackDao().updateTrackField(outputPath, 1, track.getId())
            LibraryRepository.database.trackDao().updateTrackField(originalPath, 1, track.getId())
        } finally {
            activeDownloads.decrementAndGet()
        }
    }

    /**
     * Writes the track through MediaStore into Music/tuneapp/<artist>/ as a hidden pending entry,
     * adds a cover under Pictures/tuneapp/<artist>/ if one loads, then publishes the audio by
     * clearing is_pending.
     */
    suspend fun downloadInBackground(
        lifecycleOwner: LifecycleCoroutineScope,
        context: Context,
        track: Track,
        source: String,
        progressCallback: suspend (Float) -> Unit
    ) {
        val originalPath = track.getPath()
        // Unlike the legacy route, only invalidFileNameChars are replaced, because MediaStore
        // builds the final path from the display name and relative_path.
        val title = track.getTitle()?.let { invalidFileNameChars.replace(it, "_") }
        val artist = if (!track.getArtistName().isNullOrBlank()) {
            track.getArtistName()?.let { invalidFileNameChars.replace(it, "_") }
        } else {
            "unknown"
        }
        val progressListener = ProgressCallback(progressCallback)
        try {
            // Same one-at-a-time gate as the legacy route, but there is no existing-file check, so
            // a repeat call inserts a new entry.
            if (activeDownloads.incrementAndGet() <= 1) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show()
                }
                val builder = NetworkClient.clientForUrl(source).newBuilder()
                builder.addInterceptor(ProgressInterceptor(lifecycleOwner, progressListener))
                val call = builder.build().newCall(NetworkClient.buildRequest(source))
                try {
                    call.execute().use { response ->
                        val body = response.body
                        if ((response.code == 200 || response.code == 201) && body != null) {
                            // Holds the pending entry's URI until it is published, so the catch
                            // below knows whether a half-written entry has to be deleted.
                            var pending: Uri? = null
                            try {
                                val values = ContentValues()
                                values.put("title", track.getTitle())
                                val duration = track.getSource()
                                if (duration != null) {
                                    values.put("duration", app.util2.AppUtils.parseDuration(duration) * 1000)
                                }
                                values.put("_display_name", "$title.mp3")
                                values.put("is_music", true)
                                // relative_path lets MediaStore place the file under
                                // Music/tuneapp/<artist>/ without the app giving a file path.
                                values.put("relative_path", "Music/tuneapp/$artist/")
                                // The entry stays hidden until the file is fully written
                                values.put("is_pending", 1)
                                val uri = context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                                pending = uri
                                // A null insert result skips the write, and the method ends
                                // without a message or state change.
                                if (uri != null) {
                                    // Mode "wrt" opens the file for writing with truncation; use
                                    // closes both the descriptor and the stream wrapped around it.
                                    val descriptor = context.contentResolver.openFileDescriptor(uri, "wrt")
                                    descriptor.use {
                                        ParcelFileDescriptor.AutoCloseOutputStream(descriptor).sink().buffer().use { sink ->
                                            sink.writeAll(body.source())
                                            // values is cleared so the final update changes only
                                            // album_art and is_pending, not the fields inserted
                                            // earlier.
                                            values.clear()
                                            // The cover is fetched while the audio entry is still
                                            // pending; a failed fetch or write only leaves out
                                            // album_art.
                                            if (!track.getThumbnailUrl().isNullOrBlank()) {
                                                val bitmap = try {
                                                    Glide.with(context).asBitmap()
                                                        .load(track.getThumbnailUrl()).submit().get()
                                                } catch (e: Exception) {
                                                    null
                                                }
                                                if (bitmap != null) {
                                                    try {
                                                        val coverValues = ContentValues()
                                                        coverValues.put("title", "$title.jpg")
                                                        coverValues.put("_display_name", "$title.jpg")
                                                        coverValues.put("description", "cover_art")
                                                        coverValues.put("mime_type", "image/jpeg")
                                                        if (track.getAlbumName() != null) {
                                                            coverValues.put("album", track.getAlbumName())
                                                        }
                                                        coverValues.put("relative_path", "Pictures/tuneapp/$artist/")
                                                        coverValues.put("date_added", System.currentTimeMillis())
                                                        val coverUri = context.contentResolver.insert(
                                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                            coverValues
                                                        )
                                                        // A null cover insert leaves the audio entry without
                                                        // album_art and the track row without a cover path.
                                                        if (coverUri != null) {
                                                            values.put("album_art", coverUri.toString())
                                                            val coverDescriptor =
                                                                context.contentResolver.openFileDescriptor(coverUri, "wrt")
                                                            coverDescriptor.use {
                                                                ParcelFileDescriptor.AutoCloseOutputStream(coverDescriptor).use { stream ->
                                                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                                                }
                                                            }
                                                            // The cover's _data path is stored in the track row
                                                            // only if the resolver returns one.
                                                            val coverPath = getFilePathFromUri(context, coverUri)
                                                            if (coverPath != null) {
                                                                LibraryRepository.database.trackDao()
                                                                    .updateAlbumArt(coverPath, track.getId())
                                                            }
                                                        }
                                                    } catch (e: Exception) {
                                                        // Cover art is optional
                                                    }
                                                }
                                            }
                                            // Publishing is the last write to the entry; after
                                            // this update other apps can see it.
                                            values.put("is_pending", 0)
                                            context.contentResolver.update(uri, values, null, null)
                                            // Cleared right after publishing, so a later exception
                                            // does not delete the file that is now visible.
                                            pending = null
                                            // The row update, log event, toast and final 100 all
                                            // depend on reading _data back; a null path skips all
                                            // of them.
                                            val savedPath = getFilePathFromUri(context, uri)
                                            if (savedPath != null) {
                                                LibraryRepository.database.trackDao().setTrackFlag(savedPath, track.getId(), true)
                                                LibraryRepository.database.trackDao().updateTrackField(savedPath, 2, track.getId())
                                                AppHelpers.logEvent("download", arrayOf(arrayOf("song", savedPath)))
                                                track.markDownloaded()
                                                withContext(Dispatchers.Main) {
                                                    Toast.makeText(context, savedPath, Toast.LENGTH_SHORT).show()
                                                    progressCallback(100f)
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                track.state = 0
                                // A half-written entry is removed, so it neither stays hidden nor
                                // takes the name a retry needs.
                                pending?.let { context.contentResolver.delete(it, null, null) }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Request or response errors reset state and restore the original path with 1.
                    // Unlike the legacy route, outputPath is not written, because the row was not
                    // changed before the request.
                    track.state = 0
                    LibraryRepository.database.trackDao().setTrackFlag(originalPath, track.getId(), false)
                    LibraryRepository.database.trackDao().updateTrackField(originalPath, 1, track.getId())
                }
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Another download is in progress", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            LibraryRepository.database.trackDao().setTrackFlag(originalPath, track.getId(), false)
            LibraryRepository.database.trackDao().updateTrackField(originalPath, 1, track.getId())
        } finally {
            activeDownloads.decrementAndGet()
        }
    }

    /**
     * Reads the _data column of the row behind uri; a null cursor gives null.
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
     * Wraps a response body so that reads go through ProgressSource, which reports each read to
     * progressListener in lifecycleOwner's scope.
     */
    class ProgressResponseBody(
        val lifecycleOwner: LifecycleCoroutineScope,
        val responseBody: ResponseBody?,
        val progressListener: ProgressListener
    ) : ResponseBody() {
        /**
         * Cached so every source() call returns the same buffered stream and one running byte
         * count, not a new counter over the same body.
         */
        var bufferedSource: BufferedSource? = null

        /**
         * Length and type come straight from the wrapped body; a null body throws here.
         */
        override fun contentLength(): Long = responseBody!!.contentLength()
        override fun contentType(): MediaType? = responseBody!!.contentType()
        override fun source(): BufferedSource {
            if (bufferedSource == null) {
                bufferedSource = ProgressSource(responseBody!!.source(), this).buffer()
            }
            return bufferedSource!!
        }
    }

    /**
     * Receives the running byte total, the body's length (OkHttp gives -1 when it is unknown) and
     * whether the stream has ended.
     */
    interface ProgressListener {
        suspend fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
    }
}
