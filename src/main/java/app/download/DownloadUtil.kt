package app.download

import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleCoroutineScope
import app.model.Track
import app.tracks2.TrackParser
import app.ui.DialogHelper
import freemusic.player.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DownloadUtil {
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

    suspend fun downloadLegacy(
        lifecycleOwner: LifecycleCoroutineScope,
        context: Context,
        mTrack: Track,
        path: String,
        progressCallback: suspend (Float) -> Unit
    ) {
        ShowDownloadingToast(context).invoke()

        // The callback receives 100 here and again after the completion toast.
        ReportFullProgress(progressCallback).invoke()

        // The file name is the path's hash plus its extension, lowercased. Equal paths map to the
        // same name, distinct paths can collide, and a negative hash keeps its minus sign, e.g.
        // "-1234.mp3".
        val name = "${path.hashCode()}.${Utils.getFileExtension(path)}".lowercase(Locale.getDefault())

        NotifyDownloadedAction(
            context = context,
            fileName = name,
            progressCallback = progressCallback
        ).invoke()
    }

    suspend fun downloadScoped(
        lifecycleOwner: LifecycleCoroutineScope,
        context: Context,
        mTrack: Track,
        path: String,
        progressCallback: suspend (Float) -> Unit
    ) {
        ShowDownloadingToastNew(context).invoke()

        ReportFullProgress(progressCallback).invoke()

        val name = "${path.hashCode()}.${Utils.getFileExtension(path)}".lowercase(Locale.getDefault())

        NotifyDownloadedNew(
            context = context,
            fileName = name,
            progressCallback = progressCallback
        ).invoke()
    }

    class ShowWaitToast(
        private val context: Context
    ) {
        suspend operator fun invoke() {
            DialogHelper.showShortToastMessage(context, "Please wait till other file will be downloaded.")
        }
    }

    class DownloadFlow(
        private val track: Track,
        private val lifecycleOwner: LifecycleCoroutineScope,
        private val context: Context,
        private val progressCallback: suspend (Float) -> Unit
    ) {
        suspend operator fun invoke() {
            val rawPath = track.path
            // Strips the scheme marker and the podcast prefix. A null path stays null, which
            // leaves the stream and plain cases with nothing to download.
            val path = rawPath?.replace("hearthis_path://", "")?.replace("POD_", "")

            // The title must be non-null here or this throws. Lowercasing twice gives the same
            // result as lowercasing once.
            val lower = track.title!!.lowercase(Locale.getDefault())
                .lowercase(Locale.getDefault())
            // Any blocked entry found anywhere in the lowercased title blocks the download. The
            // entries themselves are not lowercased here.
            val blockedPodcastName = TrackParser.BLOCKED_NAMES.any { lower.contains(it) }
            if (blockedPodcastName) {
                // The unavailable-track message is posted on the main dispatcher.
                withContext(Dispatchers.Main) {
                    DialogHelper.postToActivity(R.string.unavaliable_track)
                }
            } else {
                // Branch order matters: a track flagged as both podcast and album takes the
                // podcast format.
                val resolvedPath = when {
                    track.isPodcast -> String.format(AppConfig.PathRoots.downloadFormat, path)
                    track.isAlbum -> String.format(AppConfig.PathRoots.pathFormat, path) + AppConfig.PathRoots.pathSuffix
                    track.isStream -> path?.let { AppConfig.PathRoots.pathPrefix + it }
                    else -> path
                }

                // From API 29 (Android 10) on, the scoped variant is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // A null resolved path ends the flow silently, with no toast and no progress
                    // report.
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

    class ShowDownloadingToast(
        private val context: Context
    ) {
        suspend operator fun invoke() {
            DialogHelper.showShortToastMessage(context, "Downloading file...")
        }
    }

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
            DialogHelper.showShortToastMessage(context, "Downloading file...")
        }
    }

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

    class ProgressCallback(
        private val block: suspend (Float) -> Unit
    ) : ProgressListener {
        /**
         * A done flag wins over the length. A length of -1 means unknown and reports nothing.
         * Example: 4096 bytes read of 16384 reports 25. A zero length reports 0 instead of
         * dividing by zero.
         */
        override suspend fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
            val notNull = contentLength
            if (done) {
                block(100f)
            } else when (notNull) {
                // unknown content length: no progress can be reported
                -1L -> {
                }

                else -> if (contentLength > 0L) {
                    block(bytesRead.toFloat() / contentLength * 100f)
                } else {
                    block(0f)
                }
            }

        }

    }

}
