package app.tracks

import android.view.View
import app.util2.ThreadPools
import com.cydaria.BaseApplication
import freemusic.player.R
import listeners.DismissCallbacks

/**
 * The argument order of the secondary constructor picks the mode: holder first queues work on the
 * executor, and adapter first opens the track popup menu.
 */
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
                ThreadPools.executor.execute(com.applovin.impl.sdk.e0_2(holder, 24, adapter))
            }
            else -> {
                val context = adapter.tabFragment.m()
                // When m() yields null, no popup is shown and the click does nothing.
                if (context != null) {
                    val popup = androidx.appcompat.widget.s_2(context, view!!, 8388613)
                    popup.c().inflate(R.menu.menu_track_fragment, popup.b)
                    popup.e = androidx.fragment.app.d_2(holder, 17, adapter)
                    BaseApplication.currentToolbar = popup
                    popup.g()
                    popup.f = DismissCallbacks.sentinelI
                }
            }
        }
    }
}
