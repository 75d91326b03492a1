/*
 * Copies the tracks' ids into a LongArray and passes it to deleteTracks; null tracks yield an
 * empty array.
 */
package app.genre

import app.model.TrackArtInfo
import app.http2.HttpUtils

suspend fun trackIdsCollectJob(fragment: GenreTabFragment, tracks: List<TrackArtInfo>?) {
    val gf = GenreTabFragment.START_INDEX
    val ids = tracks?.let { list -> LongArray(list.size) { i -> list[i].id } } ?: LongArray(0)
    HttpUtils.requestSink.deleteTracks(ids)
}
