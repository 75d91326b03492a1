/*
 * Shows a long toast with the name followed by a localized "was created" string. It then reloads
 * the playlists fragment, but only when the fragment's activity is a MainActivity whose fragment
 * returns true from A().
 */
package app.player.ui

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import freemusic.player.R

/**
 * Shows a toast that the playlist was created and reloads the main activity's playlists fragment.
 */
class PlaylistCreatedNotifier(
    private val fragment: PlayerFragment,
    private val name: String,
    private val activityRef: FragmentActivity,
) {
    fun notifyCreated() {
        val message = "$name ${activityRef.getString(R.string.playlist_was_created)}"
        Toast.makeText(fragment.activity, message, Toast.LENGTH_LONG).show()

        // A null or different host activity still gets the toast, but nothing is reloaded.
        if (fragment.activity !is MainActivity) return
        val main = fragment.activity as MainActivity
        if (main.playlistsFragment != null && main.playlistsFragment?.A() == true) {
            main.playlistsFragment?.reload()
        }
    }
}
