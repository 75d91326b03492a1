/*
 * Handles a click on a track row, with the behavior fixed by constructor parameter order: (holder,
 * adapter) plays the adapter's list from that row, while (adapter, holder) opens the row's popup
 * menu. Playback starts in a background coroutine; the menu is built and shown on the calling
 * thread.
 */
package app.tracks

import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.playlist.queue.QueuePlaylistHelper
import app.support.MenuHelper
import app.util2.ThreadPools
import com.cydaria.BaseApplication
import freemusic.player.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TrackMenuListener private constructor(
    val mode: Int,
    val adapter: TracksTabAdapter,
    val holder: ChipViewHolder
) : View.OnClickListener {

    constructor(holder: ChipViewHolder, adapter: TracksTabAdapter) : this(0, adapter, holder)

    constructor(adapter: TracksTabAdapter, holder: ChipViewHolder) : this(1, adapter, holder)

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Plays the list shown, starting at the tapped row.
                val position = holder.adapterPosition
                // adapterPosition is -1 for a holder that is no longer bound, and the size check
                // covers a list that has changed; in either case the click is ignored.
                if (position >= 0 && position < adapter.items.size) {
                    // The id list and the start id are taken here, before launching, so the
                    // coroutine works on a snapshot rather than the live adapter list.
                    val trackIds = adapter.items.map { it.id }
                    val trackId = adapter.items[position].id
                    GlobalScope.launch(ThreadPools.background) { QueuePlaylistHelper.playTracks(trackIds, trackId) }
                }
            }
            else -> {
                val context = adapter.tabFragment.context
                // A null context means the fragment is detached, so no menu is shown.
                if (context != null) {
                    val popup = PopupMenu(context, view!!, 8388613)
                    popup.menuInflater.inflate(R.menu.menu_track_fragment, popup.menu)
                    popup.setOnMenuItemClickListener(com.applovin.exoplayer2.a.u_2(holder, adapter, 3))
                    BaseApplication.setToolbar(popup)
                    popup.show()
                    popup.setOnDismissListener(MenuHelper.dismissListener)
                }
            }
        }
    }
}
