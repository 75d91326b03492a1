/*
 * Passes every track id of the genre to the request sink's deleteTracks.
 */
package app.genre

import app.model.AlbumIdSet
import app.http2.HttpUtils

suspend fun genreSelectionJob(genre: AlbumIdSet) {
    HttpUtils.requestSink.deleteTracks(genre.ids)
}
