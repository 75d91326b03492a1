/*
 * Handles one chosen entry of a track's popup menu by branching on the item id inside a suspend
 * call. Queue edits write to the library database, then ask the running player service to refresh
 * its queue on the service's own dispatcher. Sharing builds a send intent, lyrics and provider
 * info post runnables to main-thread handlers, and split screen loads a YouTube video in the
 * service. The player index and current queue are read once before branching, and the nested
 * SplitScreenPlayback class handles the case where split screen is still off.
 */
package app.tracklist

import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import app.playback.PlayerBridge
import app.playback.TurnOnSplitScreenAction
import app.playback.LoadVideoCoroutine
import app.storage.LibraryRepository
import app.youtube.Track
import app.util2.ThreadPools
import app.download.ProviderChecker
import app.dispatch2.TaskRunnable
import app.ui.handlers.AppHolder
import app.support.MenuHelper
import app.model.Playlist
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.playlist.queue.AddToPlaylistDialogTask
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * track gives the id for adding to a playlist and the path for split screen; secondTrack gives the
 * title, artist and path for sharing, lyrics and provider info; position indexes adapter.tracks
 * for queue edits.
 */
class TrackMenuHandler(
    private val item: MenuItem,
    private val activity: MainActivity,
    private val track: Track,
    private val adapter: TrackListAdapter,
    private val secondTrack: Track,
    private val position: Int
) {
    /**
     * Does nothing when no player service is running; otherwise runs refreshQueue on the service's
     * dispatcher and suspends until it finishes.
     */
    private suspend fun rebuild(index: Int) {
        val player = PlayerBridge.currentService
        player?.let {
            withContext(it.dispatcher) { it.refreshQueue(index) }
        }
    }

    suspend fun invokeSuspend() {
        // -1 when no player service is running
        val currentIndex = PlayerBridge.currentService?.currentIndex ?: -1

        // Fetched before branching, so it is read even for entries that never use it; when it is
        // null, both queue entries do nothing.
        val defaultPlaylist: Playlist? = LibraryRepository.database.playlistDao().getCurrentQueue()

        when (item.itemId) {
            R.id.addToPlaylist -> {
                val fragmentManager = activity.supportFragmentManager
                val ids = setOf(track.id)
                // The single id is copied into a LinkedHashSet, the set type that
                // AddToPlaylistDialogTask is given.
                val set = LinkedHashSet(ids)
                val scope = GlobalScope
                val dispatcher = ThreadPools.io
                val task = AddToPlaylistDialogTask(activity, set, fragmentManager)
                // Launched on GlobalScope, so the task is not cancelled with this coroutine, and
                // this method returns without waiting for it.
                scope.launch(dispatcher) { task.run() }
            }
            R.id.share -> {
                val intent = Intent("android.intent.action.SEND")
                intent.type = "text/plain"
                intent.putExtra(
                    "android.intent.extra.SUBJECT",
                    adapter.context.getString(R.string.application_title) + ": " +
                        adapter.context.getString(R.string.shared_track) + " - " + secondTrack.title
                )
                // With a blank or null path only the subject is shared; otherwise the text names
                // title and artist, e.g. title "A" and artist "B" give "A-B".
                if (!secondTrack.path.isNullOrBlank()) {
                    val title = secondTrack.title
                    val artist = secondTrack.artistName
                    intent.putExtra(
                        "android.intent.extra.TEXT",
                        "I am listening " + (if (artist != null) title + "-" + artist else title) +
                            " in AT Player. Come and join me! https://play.google.com/store/apps/details?id=freemusic.player"
                    )
                }
                adapter.context.startActivity(
                    Intent.createChooser(intent, adapter.context.getString(R.string.share_via))
                )
            }
            R.id.add_to_queue -> {
                // Appends at the end of the queue. adapter.tracks!! throws if the list is null; a
                // null entry at position skips the insert but still refreshes the queue.
                defaultPlaylist?.let { pl ->
                    adapter.tracks!![position]?.let { track ->
                        LibraryRepository.database.playlistTrackDao().insertTracks(pl.id, listOf(track.id))
                    }
                    rebuild(currentIndex)
                }
            }
            R.id.play_next -> {
                defaultPlaylist?.let { pl ->
                    adapter.tracks!![position]?.let { track ->
                        LibraryRepository.database.playlistTrackDao().insertEntry(currentIndex + 1, pl.id, track.id)
                    }
                    rebuild(currentIndex)
                }
            }
            R.id.tm_lyrics -> {
                val handler = adapter.mainHandler
                // Posted so the runnable runs on the adapter's handler thread rather than here.
                handler.post(ActionRunnable(secondTrack, 11))
            }
            R.id.provider_info -> {
                // Checks run in order and the first match wins; a path matching none of them is
                // labelled local music.
                val label = when {
                    ProviderChecker.isYoutube(secondTrack.path) -> "YouTube"
                    ProviderChecker.isHearthis(secondTrack.path) -> "Hearthis.at"
                    secondTrack.path?.startsWith("POD_") == true -> "iTunes Podcasts"
                    ProviderChecker.isSoundCloud(secondTrack.path) -> "SoundCloud"
                    ProviderChecker.isJamendo(secondTrack.path) -> "Jamemdo"
                    ProviderChecker.isCustom(secondTrack.path) -> "Custom Provider"
                    ProviderChecker.isDarFm(secondTrack.path) -> "Dar.fm"
                    else -> "Local music"
                }
                val holderContext = AppHolder.instance.applicationContext
                val mainHandler = BaseApplication.mainHandler
                // The label is shown through a runnable posted to the application's main handler,
                // given the application context.
                mainHandler.post(TaskRunnable(holderContext, label))
            }
            R.id.play_split_screen -> {
                // Only the first track's path is tested, and only YouTube paths do anything.
                if (ProviderChecker.isYoutube(track.path)) {
                    // When split screen is already on, the video is just loaded; otherwise the
                    // option is set first and the full switch runs on the main thread.
                    if (Options.splitScreen) {
                        val videoId = track.path
                        val service = PlayerBridge.currentService
                        service?.let { svc ->
                            val task = LoadVideoCoroutine(svc, videoId)
                            svc.lifecycleScope.launch(Dispatchers.Main) { task.run() }
                        }
                    } else {
                        Options.splitScreen = true
                        withContext(Dispatchers.Main) {
                            SplitScreenPlayback(track).invokeSuspend()
                        }
                    }
                }
            }
        }
    }

    // Turns split screen on in the service, refreshes the main activity and loads the video
    class SplitScreenPlayback(private val track: Track) {
        /**
         * Both service jobs are launched, not awaited, on Dispatchers.Main, so they are queued in
         * launch order and the icon update here runs before either; each is skipped when no
         * service is running.
         */
        suspend fun invokeSuspend() {
            PlayerBridge.currentService?.let { svc ->
                val task = TurnOnSplitScreenAction(null)
                svc.lifecycleScope.launch(Dispatchers.Main) { task.invokeSuspend(Unit) }
            }
            BaseApplication.mainActivity?.playerFragment?.let { PlayerFragment.updateSplitScreenIcon(it) }
            val videoId = track.path
            PlayerBridge.currentService?.let { svc ->
                val task = LoadVideoCoroutine(svc, videoId)
                svc.lifecycleScope.launch(Dispatchers.Main) { task.run() }
            }
        }
    }
}
