/*
 * Builds a download URL from a track's stored path and passes it, together with the lifecycle
 * owner, context and progress callback, to one of DownloadUtil's download routines chosen by API
 * level.
 */
package app.download

import android.content.Context
import android.os.Build
import androidx.lifecycle.n_2
import app.model.Track

class JamendoDownloadCoroutine(private val track: Track, private val owner: n_2, private val context: Context?, private val progressListener: (Float) -> Unit) {
    suspend fun download() {
        val path = track.path?.replace("jamendo_path://", "")?.replace("JAT_", "")
        val audioUrl = String.format(AppConfig.jamendoTrackUrlFormat, path)

        // Android Q (API 29) and above use downloadInBackground, and older releases use the legacy
        // routine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DownloadUtil.downloadInBackground(owner, context, track, audioUrl, progressListener)
        } else {
            DownloadUtil.downloadInBackgroundLegacy(owner, context, track, audioUrl, progressListener)
        }
    }
}
