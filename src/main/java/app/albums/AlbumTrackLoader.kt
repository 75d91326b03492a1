/*
 * Suspend function object that passes the album's track ids to the shared request sink's
 * deleteTracks call; the scope argument goes unused.
 */
package app.albums

import app.http2.HttpUtils
import app.model.TrackIdSet
import kotlinx.coroutines.CoroutineScope

class AlbumTrackLoader(private val album: TrackIdSet) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        HttpUtils.requestSink.deleteTracks(album.ids)
    }
}
