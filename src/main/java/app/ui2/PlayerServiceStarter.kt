/*
 * Suspend function object that calls previousTrack(true) on the shared player when one is set and
 * otherwise does nothing.
 */
package app.ui2

import app.http2.HttpUtils
import kotlinx.coroutines.CoroutineScope

class PlayerServiceStarter : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        HttpUtils.player?.previousTrack(true)
    }
}
