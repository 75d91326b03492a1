/*
 * Runs the action picked from a folder row's overflow menu, acting on either the row's single
 * track or its whole folder. The checked flag is the adapter's isFile value, so file rows act on
 * one track id and folder rows act on the value v_2.p builds from the item and the adapter's
 * pathMap. Every action except add to playlist is sent off as a task together with
 * ThreadPools.background.
 */
package app.folder

import android.view.MenuItem

import androidx.appcompat.widget.PopupMenu

import freemusic.player.R

import coroutine.ActionDispatchers

import app.media.query.DatabaseProvider

import app.playback.tasks.LoadCollectionCoroutine
import app.playback.tasks.LoadQueueCoroutine
import app.playback.tasks.MoveTracksTask
import app.playback.tasks.RemoveTracksTask

import app.util2.ThreadPools

/**
 * Handles selection from the per-item overflow (three-dot) menu on folder items.
 *
 * Actions work on the item's single track when [checked] is true, otherwise
 * on the folder:
 * - **Play** — launches [FolderSelectionJob]
 * - **Add to Queue** / **Play Next** — launch the matching queue task
 * - **Add to Playlist** — passes the selection to the adapter's playlist callback
 */
class FolderMenuItemListener(
    private val fragment: FolderListAdapter,
    private val checked: Boolean,
    private val folderItem: FolderItem
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val adapter = fragment

        when (menuItem.itemId) {
            // Play hands the work to FolderSelectionJob, which builds the track list itself.
            R.id.ff_play -> {
                com.bumptech.glide.d_2.A(
                    com.bumptech.glide.c_2.t(adapter.tabFragment), ThreadPools.background,
                    FolderSelectionJob(checked, adapter, folderItem), 2
                )
            }

            else -> {
                val dispatcher = ActionDispatchers.Main
                val pathMap = adapter.pathMap
                val track = folderItem.track

                when (menuItem.itemId) {
                    R.id.ff_add_to_queue -> {
                        if (checked) {
                            // A file row with no track sends the id -1 in its one-element array.
                            val trackId = track?.id ?: -1L
                            com.bumptech.glide.d_2.A(dispatcher, ThreadPools.background,
                                RemoveTracksTask(longArrayOf(trackId), adapter, null), 2)
                        } else {
                            val paths = androidx.work.v_2.p(folderItem, pathMap)
                            com.bumptech.glide.d_2.A(dispatcher, ThreadPools.background,
                                MoveTracksTask(paths, adapter, null), 2)
                        }
                    }
                    // Play next mirrors add to queue, using LoadQueueCoroutine for a file's id and
                    // LoadCollectionCoroutine for a folder.
                    R.id.ff_play_next -> {
                        if (checked) {
                            val trackId = track?.id ?: -1L
                            com.bumptech.glide.d_2.A(dispatcher, ThreadPools.background,
                                LoadQueueCoroutine(longArrayOf(trackId), adapter, null), 2)
                        } else {
                            val paths = androidx.work.v_2.p(folderItem, pathMap)
                            com.bumptech.glide.d_2.A(dispatcher, ThreadPools.background,
                                LoadCollectionCoroutine(paths, adapter, null), 2)
                        }
                    }
                    // Add to playlist runs no task, and either the file's id as a one-item list or
                    // the folder's path value goes straight to the adapter's onPlaylistSelected
                    // callback.
                    R.id.ff_add_to_playlist -> {
                        val selection = if (checked) {
                            DatabaseProvider.listOf(track?.id ?: -1L)
                        } else {
                            androidx.work.v_2.p(folderItem, pathMap)
                        }
                        adapter.onPlaylistSelected.invoke(selection)
                    }
                }
            }
        }

        // The click is always reported as handled, even for an item id that none of the branches
        // matches.
        return true
    }
}
