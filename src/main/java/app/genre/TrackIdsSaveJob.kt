/*
 * Passes the given track ids unchanged to the request sink's deleteTracks.
 */
package app.genre

import app.http2.HttpUtils

suspend fun trackIdsSaveJob(trackIds: LongArray) {
    HttpUtils.requestSink.deleteTracks(trackIds)
}
