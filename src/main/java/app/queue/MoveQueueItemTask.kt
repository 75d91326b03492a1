/*
 * Stores a dragged queue move in the database. When the player is playing that same queue, it also
 * shifts the current index so the same track stays current, reloads the playlist at that index,
 * and turns panel touch back on from the main thread.
 */
package app.queue

import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment

import app.http2.HttpUtils
import app.playback.LoadPlaylistContinuation
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun moveQueueItemTask(fromPosition: Int, toPosition: Int, adapter: CurrentQueueListFragment.QueueListAdapter) {
    val playlist = LibraryRepository.database.playlistDao().getCurrentQueue() ?: return

    LibraryRepository.database.playlistTrackDao().moveTrack(playlist.id, fromPosition.toLong(), toPosition.toLong())

    // The player index is adjusted only when the player plays this playlist.
    if (playlist.id != (HttpUtils.player?.currentTrackRecord?.id ?: -1L))
        return

    val currentIndex = HttpUtils.player?.currentIndex ?: -1
    val source = fromPosition
    val destination = toPosition

    // Examples with current index 3: moving 1 to 5 gives 2, moving 6 to 2 gives 4, moving 3 to 0
    // gives 0, and moving 5 to 8 leaves it at 3.
    val newIndex = when {
        source < currentIndex && currentIndex <= destination -> currentIndex - 1
        destination <= currentIndex && currentIndex < source -> currentIndex + 1
        source == currentIndex -> destination
        else -> currentIndex
    }

    HttpUtils.player?.run {
        withContext(dispatcher) { LoadPlaylistContinuation(this@run, newIndex)() }
    }

    withContext(Dispatchers.Main) {
        enableSlidingPanelTouch(adapter)
    }
}
