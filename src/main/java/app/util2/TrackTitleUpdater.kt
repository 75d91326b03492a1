package app.util2

import android.content.Context
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.track.Track

class TrackTitleUpdater(
    private val context: Context,
    private val lifecycleOwner: androidx.lifecycle.v_2,
    private val track: Track,
    private val onComplete: suspend (Float) -> Unit
) {
    suspend fun update() {
        var path = track.path
        path = path.replace("hearthis_path://", "")
        path = path.replace("POD_", "")
        if (androidx.work.v_2.v(track.title)) {
            if (track.isPodcast) {
                path = String.format(PrefKeys.episodeTitleFormat.value as String, path)
            } else if (track.isEpisode) {
                path = String.format(PrefKeys.contentTitleFormat.value as String, path)
                path += PrefKeys.contentTitleSuffix.value as String
            } else if (track.isRadio) {
                val prefixedFormat = PrefKeys.prefixedTitleFormat.value as String
                path = prefixedFormat + path
            }
            if (Build.VERSION.SDK_INT >= 29) {
                ItemType.notifyApi29(lifecycleOwner, context, track, path, onComplete)
            } else {
                ItemType.notifyLegacy(lifecycleOwner, context, track, path, onComplete)
            }
        } else {
            withContext(Dispatchers.Main, ShowUnavailableTrackCoroutine())
        }
    }
}
