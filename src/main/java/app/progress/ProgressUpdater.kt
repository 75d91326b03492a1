package app.progress

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import java.util.concurrent.ConcurrentHashMap

/**
 * Ticks the registered progress listeners (AppHelpers.startPolling / notifyPlayerFragments). One
 * shared instance; job is the running ticker.
 */
class ProgressUpdater {

    /** Told once per tick. */
    interface Listener {
        suspend fun onProgressTick()
    }

    /** Registered listeners (keys); the value is unused. */
    val listeners = ConcurrentHashMap<Listener, Boolean>()

    companion object {
        @JvmStatic
        var instance: ProgressUpdater? = null

        @JvmStatic
        var job: Deferred<Unit>? = null

        /** Runs block every period ms until the calling job is cancelled. */
        @JvmStatic
        suspend fun runTicker(period: Long, block: suspend () -> Unit) {
            while (true) {
                block()
                delay(period)
            }
        }

        /** Tells every listener of the shared instance. */
        @JvmStatic
        suspend fun tick() {
            val updater = instance ?: return
            for (listener in updater.listeners.keys) {
                listener.onProgressTick()
            }
        }
    }
}
