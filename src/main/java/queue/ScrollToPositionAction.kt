/*
 * Scrolls the queue fragment's list to the service's current index, which is read on the calling
 * context and applied on the main thread; with no service the index is -1.
 */
package queue

import app.playback.PlayerBridge
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScrollToPositionAction(private val fragment: CurrentQueueListFragment) {
    suspend operator fun invoke() {
        val service = PlayerBridge.currentService
        val currentIndex = service?.currentIndex ?: -1
        withContext(Dispatchers.Main) {
            fragment.recyclerView!!.scrollToPosition(currentIndex)
        }
    }
}
