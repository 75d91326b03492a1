/*
 * Imports YouTube playlists with their tracks into the local database and then shows the result.
 * For each pair, store() creates the playlist if it is missing, looks up its key, clears its old
 * track links, saves the tracks and links them. Once the loop ends, it switches to the main thread
 * to show a toast, refresh the playlists fragment and change tab.
 */
package app.ui.handlers

import android.widget.Toast
import app.db.AppDatabase
import app.download.Couple
import app.model.Playlist
import app.youtube.Track
import com.cydaria.MainActivity
import com.cydaria.yt.YouTubePlayList
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StoreYouPlaylist(
    private val playlists: ArrayList<Couple<YouTubePlayList, ArrayList<Track>>>,
    private val activity: MainActivity
) {

    suspend fun store() {
        for (couple in playlists) {
            // Stays null when the YouTube playlist has no id; its tracks are then still saved but
            // linked to no playlist.
            var playlistId: Long? = null

            val yp = couple.first
            val id = yp.id
            if (id != null) {
                // Create the playlist first if it is not stored yet
                if (!AppDatabase.database.playlistDao().hasEntries(id)) {
                    val title = yp.title
                    if (title != null) {
                        val description = yp.description ?: ""
                        val playlist = Playlist(
                            title = title,
                            description = description,
                            youTubePlaylistId = id
                        )
                        AppDatabase.database.playlistDao().insertPlaylist(playlist)
                    }
                }

                // Read after the optional insert, so both new and existing playlists supply the
                // key used for the track links.
                playlistId = AppDatabase.database.playlistDao().countByName(id)
            }

            if (playlistId != null) {
                // Old links are cleared first, so importing again replaces the playlist's tracks
                // instead of adding duplicates.
                AppDatabase.database.playlistDao2().deleteTracks(playlistId)
            }

            // The links use the ids from saveTracks' result, not the tracks in couple.second.
            val savedTracks = AppDatabase.database.genreDao().saveTracks(couple.second)
            for (track in savedTracks) {
                if (playlistId != null) {
                    AppDatabase.database.playlistDao2().addTrack(playlistId, track.id)
                }
            }
        }

        // The database work runs in the caller's context; only the toast and view changes move to
        // the main thread.
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, R.string.imported, Toast.LENGTH_SHORT).show()
            val playlistsFragment = activity.playlistsFragment
            // Refreshes only when the fragment is attached to the activity.
            if (playlistsFragment != null && playlistsFragment.isAdded) {
                activity.playlistsFragment?.refreshPlaylist()
            }
            activity.viewPager!!.currentItem = AppHolder.getInstance().tabIndices[5]
        }
    }
}
