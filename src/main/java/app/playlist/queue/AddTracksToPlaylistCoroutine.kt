/*
 * Adds the tracks to the first selected playlist, then on the main thread reloads the playlists
 * screen if it is shown, clears the caller's selection and broadcasts a library refresh.
 */
package app.playlist.queue

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.adapter.SelectionListener
import app.events.LibraryRefreshEvent
import app.model.PlaylistIdHolder
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

suspend fun addTracksToPlaylistCoroutine(
    item: Collection<Long>,
    selected: List<PlaylistIdHolder>,
    appCompatActivity: FragmentActivity,
    listener: SelectionListener
) {
    // selected must hold at least one entry; any further playlists are ignored.
    val id = selected[0].id
    QueuePlaylistHelper.fillPlaylist(item, id)

    withContext(Dispatchers.Main) {
        if (appCompatActivity is MainActivity) {
            val fragment: Fragment? = appCompatActivity.playlistsFragment
            // Reload only when the fragment is attached, so a detached one is left alone.
            if (fragment != null && fragment.isAdded) {
                appCompatActivity.playlistsFragment?.reload()
            }
        }
        listener.clearSelection()
        listener.notifyDataSetChanged()
        val event = LibraryRefreshEvent()
        EventBus.getDefault().post(event)
    }
}
