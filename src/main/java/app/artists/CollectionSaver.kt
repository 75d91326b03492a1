/*
 * Hands the whole collection to HttpUtils.enqueueTracks when invoked as a suspend block.
 */
package app.artists

import app.http2.HttpUtils
import kotlinx.coroutines.CoroutineScope

class CollectionSaver(private val collection: Collection<Any>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        HttpUtils.enqueueTracks(collection)
    }
}
