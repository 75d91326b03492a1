package app.playlist.queue

import android.app.Activity
import app.model.PlaylistIdHolder
import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddSelectedToPlaylist(
    private val ids: Collection<Long>,
    private val selected: List<PlaylistIdHolder>,
    private val activity: Activity,
) {
    suspend fun run() {
        // Only the first selected item is used, and its id is passed as the playlist id. An
        // empty selection throws IndexOutOfBoundsException.
        QueuePlaylistHelper.fillPlaylist(ids, selected[0].id)
        withContext(Dispatchers.Main) {
            ReloadMainActivity(activity).run()
        }
    }

    private class ReloadMainActivity(private val activity: Activity) {
        fun run() {
            // The refresh is skipped unless the activity is MainActivity with a playlists fragment
            // for which E() is true.
            if (activity is MainActivity) {
                val fragment = activity.playlistsFragment
                if (fragment != null && fragment.isAdded) {
                    fragment.reload()
                }
            }
        }
    }
}
