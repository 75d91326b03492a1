/*
 * Handles the current-queue popup menu and a dialog button for one row, identified by position in
 * the adapter's items. Queue edits and seeks run on ThreadPools.io in the fragment's view
 * lifecycle scope, so they are tied to the view's lifetime. After a change to the stored queue,
 * the playlist is reloaded on the player's own dispatcher with the index the playing track should
 * hold. Split-screen playback launches its work on the player's lifecycle scope on the main thread
 * instead.
 */
package app.queue

import android.view.MenuItem

import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.BaseApplication
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment

import app.http2.HttpUtils
import app.model.TrackArt
import app.playback.LoadPlaylistContinuation
import app.playback.PlayerBridge
import app.playback.LoadVideoCoroutine
import app.playback.TurnOnSplitScreenAction
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.storage.LibraryRepository
import app.util2.ThreadPools
import app.util2.TrackFilter

import freemusic.player.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QueueMenuListener(
    val fragment: CurrentQueueListFragment,
    val queueAdapter: CurrentQueueListFragment.QueueListAdapter,
    val position: Int
) : PopupMenu.OnMenuItemClickListener, MaterialDialog.SingleButtonCallback {

    /**
     * Seeks to the row's entry, using its type field, which this class treats as the entry's queue
     * position; the flag is true when there is no player or it is not active.
     */
    override fun onClick(materialDialog: MaterialDialog, dialogAction: DialogAction) {
        val lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope
        val dispatcherIO = ThreadPools.io
        lifecycleScope.launch(dispatcherIO) {
            val type = (queueAdapter.items[position] as TrackArt).type
            val ready = HttpUtils.player?.isPlayerActive() ?: false
            if (!ready) {
                PlayerBridge.seekToPosition(type, true)
            } else {
                PlayerBridge.seekToPosition(type, false)
            }
        }
    }

    /**
     * Every branch returns true, so the click is always consumed, including ids this code does not
     * handle.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val itemId = menuItem.getItemId()
        val items = queueAdapter.items
        if (itemId == R.id.cq_add_to_queue) {
            val lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope
            val dispatcherIO = ThreadPools.io
            lifecycleScope.launch(dispatcherIO) {
                // With no current queue in the database, the coroutine ends without changes.
                val playlist = LibraryRepository.database.playlistDao().getCurrentQueue() ?: return@launch
                val repository = LibraryRepository.database.playlistTrackDao()
                val playlistId = playlist.id
                val item = items[position] as TrackArt
                repository.insertTracks(playlistId, listOf(item.id))
                // Without a player this is -1, but the reload below is then skipped.
                val index = HttpUtils.player?.currentIndex ?: -1
                val player = HttpUtils.player
                if (player != null) {
                    val dispatcher = player.dispatcher
                    // The reload runs on the player's dispatcher, not on the IO thread.
                    withContext(dispatcher) {
                        LoadPlaylistContinuation(player, index)()
                    }
                }
            }
            return true
        } else if (itemId == R.id.cq_remove_from_queue) {
            val lifecycleScope2 = fragment.viewLifecycleOwner.lifecycleScope
            val dispatcherIO2 = ThreadPools.io
            lifecycleScope2.launch(dispatcherIO2) {
                val playlist2 = LibraryRepository.database.playlistDao().getCurrentQueue() ?: return@launch
                var index = HttpUtils.player?.currentIndex ?: -1
                val type = (items[position] as TrackArt).type
                val playlistIndex = HttpUtils.player?.currentIndex ?: -1
                // Removing an entry before the playing one shifts the playing one down: for
                // example, playing 5 and removing 2 reloads with index 4.
                if (type < playlistIndex) {
                    index--
                } else if ((HttpUtils.player?.currentIndex ?: -1) == type) {
                    // Removing the current track: skip forward, or step back when it is the last one
                    val totalTracks = LibraryRepository.database.playlistTrackDao().countTracks(playlist2.id)
                    val nextIndex = (HttpUtils.player?.currentIndex ?: -1) + 1
                    // With 5 tracks and index 3 playing, 4 < 5, so it skips forward and index
                    // stays 3, which is where the following track lands after the removal. At
                    // index 4 it steps back, pauses and takes the new current index.
                    if (nextIndex < totalTracks) {
                        HttpUtils.player?.next(true, false)
                    } else {
                        HttpUtils.player?.previous(false)
                        HttpUtils.player?.pause()
                        index = HttpUtils.player?.currentIndex ?: -1
                    }
                }
                // The removal happens only after the player has moved off the removed track.
                LibraryRepository.database.playlistTrackDao().removeTrack(playlist2.id, type.toLong())
                val player = HttpUtils.player
                if (player != null) {
                    val dispatcher = player.dispatcher
                    withContext(dispatcher) {
                        LoadPlaylistContinuation(player, index)()
                    }
                }
            }
            return true
        } else if (itemId != R.id.cq_play_next) {
            if (itemId == R.id.cq_play_on_split_screen) {
                val trackId = (items[position] as TrackArt).videoId
                // Ids that fail this check do nothing, yet the click still counts as handled.
                val isTrackId = TrackFilter.isYoutubeId(trackId)
                if (isTrackId) {
                    // When split screen is already on, only the video is loaded.
                    if (Options.splitScreen) {
                        val id = (items[position] as TrackArt).videoId
                        val player = HttpUtils.player
                        if (player != null) {
                            player.lifecycleScope.launch(Dispatchers.Main) {
                                LoadVideoCoroutine(player, id!!).run()
                            }
                        }
                        return true
                    }
                    // Otherwise the option is turned on first, the split-screen action is launched
                    // and the player fragment's icon is refreshed, before the same video load.
                    Options.splitScreen = true
                    val dataSink = HttpUtils.player
                    if (dataSink != null) {
                        dataSink.lifecycleScope.launch(Dispatchers.Main) {
                            TurnOnSplitScreenAction(null).invokeSuspend(Unit)
                        }
                    }
                    val activity = BaseApplication.mainActivity
                    val playerFragment = activity?.playerFragment
                    playerFragment?.let { PlayerFragment.updateSplitScreenIcon(it) }
                    val id = (items[position] as TrackArt).videoId
                    val player = HttpUtils.player
                    if (player != null) {
                        player.lifecycleScope.launch(Dispatchers.Main) {
                            LoadVideoCoroutine(player, id!!).run()
                        }
                    }
                }
                return true
            }
            return true
        } else {
            val lifecycleScope3 = fragment.viewLifecycleOwner.lifecycleScope
            val dispatcherIO3 = ThreadPools.io
            lifecycleScope3.launch(dispatcherIO3) {
                // queueItemPlayer receives the adapter and row position on the IO dispatcher.
                queueItemPlayer(queueAdapter, position)
            }
            return true
        }
    }
}
