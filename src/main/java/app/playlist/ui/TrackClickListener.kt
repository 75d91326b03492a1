/*
 * Stores its arguments in untyped slots whose meaning depends on kind; onClick casts them back, so
 * the objects passed must match the kind or a ClassCastException follows. Kind 1 hands off to
 * runPlaybackState in the adapter's coroutine scope, kind 0 reads player state on
 * ThreadPools.executor and posts an EqualizerUpdateRunnable to the row, and the folder branch does
 * all its work inside onClick. Kind 0 and the folder branch both post a GenreChangedEvent on the
 * default EventBus.
 */
package app.playlist.ui

import android.view.View
import app.folder.FolderItem
import app.folder.FolderItemViewHolder
import app.folder.FolderListAdapter
import app.http2.HttpUtils
import app.media.query.MusicRepository
import app.model.TrackArt
import app.util2.ThreadPools
import com.cydaria.components.EqualizerView
import app.events.GenreChangedEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

// Click handler shared by track rows and folder rows; kind 0 deselects a track row,
// kind 1 refreshes a track row's play state, any other kind selects a folder row.
class TrackClickListener : View.OnClickListener {

    /**
     * Picks the onClick branch; the first constructor always sets 1.
     */
    private val kind: Int
    /**
     * A DraggableTrackViewHolder for kinds 0 and 1, a FolderListAdapter otherwise.
     */
    private val primary: Any
    /**
     * A PlaylistTabAdapter for kinds 0 and 1, a FolderItem otherwise.
     */
    private val secondary: Any
    private val audioIcon: View
    private val videoIcon: View
    private val trackView: View
    /**
     * A TrackArt for kinds 0 and 1, a FolderItemViewHolder otherwise.
     */
    private val payload: Any
    private val equalizerView: EqualizerView

    constructor(
        holder: DraggableTrackViewHolder,
        adapter: PlaylistTabAdapter,
        audioIcon: View,
        videoIcon: View,
        trackView: View,
        trackViewItem: TrackArt,
        equalizerView: EqualizerView,
    ) {
        kind = 1
        primary = holder
        secondary = adapter
        this.audioIcon = audioIcon
        this.videoIcon = videoIcon
        this.trackView = trackView
        payload = trackViewItem
        this.equalizerView = equalizerView
    }

    /**
     * The caller's kind decides how primary, secondary and payload are cast in onClick.
     */
    constructor(
        primary: Any,
        secondary: Any,
        audioIcon: View,
        videoIcon: View,
        payload: Any,
        trackView: View,
        equalizerView: EqualizerView,
        kind: Int,
    ) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.audioIcon = audioIcon
        this.videoIcon = videoIcon
        this.payload = payload
        this.trackView = trackView
        this.equalizerView = equalizerView
    }

    override fun onClick(v: View) {
        val equalizer = equalizerView
        when (kind) {
            0 -> {
                val holder = primary as DraggableTrackViewHolder
                val adapter = secondary as PlaylistTabAdapter
                val iconChecked = audioIcon
                val iconUnchecked = videoIcon
                val trackItem = payload as TrackArt
                val nowPlayingView = trackView

                // adapterPosition is -1 when the holder has no position, and then the click does
                // nothing.
                val position = holder.adapterPosition
                if (position != -1) {
                    adapter.selectedIds.remove((adapter.items[position]).id)
                    // The track id is read on the executor; posting to the row's view brings the
                    // update back to the UI thread.
                    ThreadPools.executor.execute {
                        val currentId = HttpUtils.player?.currentTrackData?.trackId ?: -1L
                        holder.itemView.post(
                            EqualizerUpdateRunnable(iconChecked, iconUnchecked, trackItem, currentId, nowPlayingView, equalizer, holder)
                        )
                    }
                    EventBus.getDefault().post(GenreChangedEvent())
                }
            }
            1 -> {
                val holder = primary as DraggableTrackViewHolder
                val adapter = secondary as PlaylistTabAdapter
                val trackItem = payload as TrackArt

                // Read here, before the coroutine starts, so it is the position at click time.
                val position = holder.adapterPosition
                adapter.scope.launch(ThreadPools.dispatcher) {
                    runPlaybackState(position, adapter, audioIcon, videoIcon, trackView, holder, trackItem, equalizer)
                }
            }
            else -> {
                val folderAdapter = primary as FolderListAdapter
                val folderItem = secondary as FolderItem
                val folderHolder = payload as FolderItemViewHolder

                folderAdapter.checkedItems.add(folderItem.path)
                MusicRepository.showAndHide(audioIcon, videoIcon)
                FolderListAdapter.setHighlighted(folderHolder.titleView, false)
                FolderListAdapter.setHighlighted(folderHolder.subtitleView, false)
                // INVISIBLE hides the marker and equalizer but keeps their layout space.
                trackView.setVisibility(View.INVISIBLE)
                equalizer.stopBars()
                equalizer.setVisibility(View.INVISIBLE)
                EventBus.getDefault().post(GenreChangedEvent())
            }
        }
    }
}
