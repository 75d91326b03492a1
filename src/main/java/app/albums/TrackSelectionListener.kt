package app.albums

import app.playlist.queue.addToPlaylistDialogCoroutine
import app.util2.ThreadPools
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Row callback of an album's track list: the tapped track's id goes to the add-to-playlist
 * dialog. Does nothing without an activity, a track adapter or a fragment manager.
 */
class TrackSelectionListener(val fragment: AlbumTabFragment) : (Any?) -> Unit {
    override fun invoke(trackId: Any?) {
        val activity = fragment.activity ?: return
        val adapter = fragment.selectionAdapter ?: return
        val fragmentManager = fragment.fragmentManager ?: return
        val ids = LinkedHashSet(setOf((trackId as Number).toLong()))
        GlobalScope.launch(ThreadPools.main) { addToPlaylistDialogCoroutine(ids, adapter, activity, fragmentManager) }
    }
}
