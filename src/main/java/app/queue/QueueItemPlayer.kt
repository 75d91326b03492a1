/*
 * Inserts the track at a queue row into the current queue right after the playing index, then
 * reloads the player's playlist at its unchanged current index.
 */
package app.queue

import app.http2.HttpUtils
import app.model.TrackArt
import app.playback.LoadPlaylistContinuation
import app.storage.LibraryRepository
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment
import kotlinx.coroutines.withContext

suspend fun queueItemPlayer(adapter: CurrentQueueListFragment.QueueListAdapter, position: Int) {
    val playlist = LibraryRepository.database.playlistDao().getCurrentQueue()

    // Nothing is inserted when no queue exists or the player has no current index; a missing
    // player also reads as -1.
    if ((HttpUtils.player?.currentIndex ?: -1) < 0 || playlist == null)
        return

    val playlistTrackDao = LibraryRepository.database.playlistTrackDao()

    // For example, current index 4 puts the track at slot 5.
    val newIndex = (HttpUtils.player?.currentIndex ?: -1) + 1

    val playlistId = playlist.id

    val trackId = (adapter.items[position] as TrackArt).id

    playlistTrackDao.insertEntry(newIndex, playlistId, trackId)

    HttpUtils.player?.run {
        val currentIndex = this.currentIndex
        withContext(dispatcher) { LoadPlaylistContinuation(this@run, currentIndex)() }
    }
}
