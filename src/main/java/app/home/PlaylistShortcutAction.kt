/*
 * Maps a shortcut index to a fixed search on the host's MainActivity: index 0 and index 3 open
 * playlists by id, and the other indexes run track searches.
 */
package app.home

import app.util2.PrefKeys
import com.cydaria.MainActivity

internal class PlaylistShortcutAction(
    private val host: SlidingSplashHost,
    private val index: Int,
) : () -> Unit {

    override fun invoke() {
        // When the host has no activity, the call returns and does nothing.
        val main = host.activity as MainActivity? ?: return
        when (index) {
            0 -> main.searchVideos("PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth")
            1 -> main.searchTracks("charts musicf9fd3f",
                false)
            2 -> main.searchTracks("party musicf9fd3f",
                false)
            // This playlist id is read from preferences at the time of the call; any index outside
            // 0 to 3 falls through to the last search.
            3 -> main.searchVideos(PrefKeys.featuredPlaylistId.value)
            else -> main.searchTracks("workout musicf9fd3f",
                false)
        }
    }
}
