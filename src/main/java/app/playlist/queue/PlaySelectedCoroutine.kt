package app.playlist.queue

import app.events.LibraryRefreshEvent
import app.adapter.SelectionListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Plays the given tracks through QueuePlaylistHelper, then clears the selection and posts a refresh event.
 */
class PlaySelectedCoroutine(private val trackIds: Collection<Long>, private val adapter: SelectionListener) {
    suspend fun run() {
        QueuePlaylistHelper.playTracks(trackIds)
        // Runs only after playTracks returns; adapter calls must happen on Main.
        withContext(Dispatchers.Main) {
            adapter.clearSelection()
            adapter.notifyDataSetChanged()
            EventBus.getDefault().post(LibraryRefreshEvent())
        }
    }
}
