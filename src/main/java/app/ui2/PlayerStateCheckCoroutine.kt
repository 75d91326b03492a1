/*
 * Pauses the shared player when the data sink reports it ready and TrackFilter accepts the current
 * track's video id.
 */
package app.ui2

import app.http2.HttpUtils
import app.util2.TrackFilter

suspend fun playerStateCheckCoroutine() {
    if (HttpUtils.dataSink.isPlayerReady()) {
        if (TrackFilter.isYoutubeId(HttpUtils.player?.currentTrackData?.videoId))
            HttpUtils.player?.pause()
    }
}
