/*
 * Handles one menu choice on a track row inside a coroutine, branching on the item id. It can add
 * to a playlist, share, queue the track, show lyrics, show provider info or play in split screen.
 * The current queue index and the queue playlist are read before the switch for every choice.
 * Queue edits write to the database first, and then the player service reloads its queue on its
 * own dispatcher. UI work is handed to a handler, a chooser or Dispatchers.Main.
 */
package app.home

import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import app.util.AppUtils
import app.media.query.DatabaseProvider
import app.model.Playlist
import app.playback.ServiceLocator
import app.player.DialogUtils
import app.util2.ThreadPools
import app.util.ProviderUtils
import app.youtube.PlaylistTrack
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun menuActionCoroutine(
    menuItem: MenuItem,
    activity: MainActivity?,
    track: PlaylistTrack,
    adapter: TrackListAdapter,
    displayedTrack: PlaylistTrack,
    position: Int
) {
    // -1 means there is no player service. In that case play_next inserts at position 0.
    val currentIndex = ServiceLocator.playerService?.currentIndex ?: -1
    val playlist: Playlist? = DatabaseProvider.database.playlistDao().getQueuePlaylist()

    when (menuItem.itemId) {
        R.id.addToPlaylist -> {
            val fm = activity!!.supportFragmentManager
            // The single track id is wrapped in an ordered set because that is the form the
            // playlist dialog takes.
            val ids = LinkedHashSet(listOf(track.id))
            // Runs in GlobalScope on a background pool, so the dialog work is not cancelled when
            // the screen goes away.
            GlobalScope.launch(ThreadPools.background) {
                DialogUtils.showPlaylistDialog(activity, ids, fm)
            }
        }

        R.id.share -> {
            // The subject is always set. Whether the message text is set depends on the path check
            // below.
            val intent = Intent("android.intent.action.SEND")
            intent.type = "text/plain"
            intent.putExtra(
                "android.intent.extra.SUBJECT",
                adapter.context.getString(R.string.application_title) + ": " +
                    adapter.context.getString(R.string.shared_track) + " - " + displayedTrack.title
            )
            val path = displayedTrack.path
            // The share text is only added when the track has a non-blank path
            if (path != null && path.any { !Character.isWhitespace(it) }) {
                val title = displayedTrack.title
                val artist = displayedTrack.artist
                intent.putExtra(
                    "android.intent.extra.TEXT",
                    "I am listening " + (if (artist != null) "$title-$artist" else title) +
                        " in AT Player. Come and join me! https://play.google.com/store/apps/details?id=freemusic.player"
                )
            }
            val context = adapter.context
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)))
        }

        R.id.add_to_queue -> {
            // Both queue actions leave the queue unchanged when there is no queue playlist.
            if (playlist == null) {
                return
            }
            // The queue actions take the row from adapter.tracks at position, not displayedTrack.
            // A null entry skips the insert but still reloads the queue.
            val item = adapter.tracks!![position]
            if (item != null) {
                DatabaseProvider.database.playlistTrackDao().append(playlist.id, item.id)
            }
            // The reload runs on the service's dispatcher and is given the index read before the
            // database change.
            ServiceLocator.playerService?.let { service ->
                withContext(service.dispatcher) { service.reloadQueue(currentIndex) }
            }
        }

        R.id.play_next -> {
            if (playlist == null) {
                return
            }
            val item = adapter.tracks!![position]
            if (item != null) {
                // Example: if the item at index 4 is playing, the track is inserted at 5, right
                // after it.
                DatabaseProvider.database.playlistTrackDao().insertAt(currentIndex + 1, playlist.id, item.id)
            }
            ServiceLocator.playerService?.let { service ->
                withContext(service.dispatcher) { service.reloadQueue(currentIndex) }
            }
        }

        R.id.tm_lyrics -> {
            // Posts work built from the displayed track to the adapter's handler, so the menu
            // coroutine does not wait for it.
            adapter.handler.post(androidx.activity.d_2(displayedTrack, 28))
        }

        R.id.provider_info -> {
            // The checks run in a fixed order and the first match picks the label, so a path
            // matching several markers gets the earliest one. A null path, or one that matches
            // none, gets the local-music label.
            val providerName = if (ProviderUtils.isYouTube(displayedTrack.path)) {
                "YouTube"
            } else {
                val hearthisPath = displayedTrack.path
                if (hearthisPath != null && hearthisPath.contains("hearthis_path://", false)) {
                    "Hearthis.at"
                } else {
                    val podcastPath = displayedTrack.path
                    if (podcastPath != null && podcastPath.startsWith("POD_", false)) {
                        "iTunes Podcasts"
                    } else if (ProviderUtils.isSoundCloud(displayedTrack.path)) {
                        "SoundCloud"
                    } else {
                        val jamendoPath = displayedTrack.path
                        if (jamendoPath != null && (jamendoPath.contains("jamendo_path://", false) ||
                                jamendoPath.startsWith("JAT_", false))
                        ) {
                            "Jamendo"
                        } else if (ProviderUtils.isCustomProvider(displayedTrack.path)) {
                            "Custom Provider"
                        } else {
                            val radioPath = displayedTrack.path
                            if (radioPath != null && radioPath.contains("radio://", false)) "Dar.fm" else "Local music"
                        }
                    }
                }
            }
            val applicationContext = AppUtils.getApp().applicationContext
            // The label is passed with the application context and posted to the main handler.
            BaseApplication.mainHandler.post(com.applovin.impl.sdk.utils.k0_2(applicationContext, providerName, 2))
        }

        R.id.play_split_screen -> {
            // Only paths that ProviderUtils.isYouTube accepts do anything here; all other tracks
            // are ignored.
            if (ProviderUtils.isYouTube(track.path)) {
                // If split screen is already on, the path goes straight to the running service on
                // the main dispatcher and the function returns. With no service, nothing happens.
                if (Options.splitScreen) {
                    val ytTrackId = track.path!!
                    val service = ServiceLocator.playerService
                    if (service != null) {
                        service.lifecycleScope.launch(Dispatchers.Main) {
                            service.playInSplitScreen(ytTrackId)
                        }
                    }
                    return
                }
                // Otherwise the flag is set first, then the split screen is shown on the main
                // thread.
                Options.splitScreen = true
                withContext(Dispatchers.Main) {
                    showSplitScreen(track)
                }
            }
        }
    }
}
