/*
 * Passes the item list to HttpUtils.enqueueTrackIds when invoked as a suspend block.
 */
package app.artists

import app.http2.HttpUtils
import kotlinx.coroutines.CoroutineScope

class ListSaver(private val items: ArrayList<Any>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        HttpUtils.enqueueTrackIds(items)
    }
}
