/*
 * Reacts to the sliding player panel. While it slides, it reattaches, moves or stops the video
 * surface, but only for a YouTube id or SoundCloud path. When it settles, it sets the status bar
 * color, sets the drawer lock and passes the state to the activity. Both callbacks dereference
 * playerFragment with !!, so it must exist before the panel moves.
 */
package app.ui2

import android.view.View
import app.http2.HttpUtils
import app.util2.ThemeUtils
import app.util2.TrackFilter
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayoutCustom
import freemusic.player.R

class PanelSlideHandler(
    val activity: MainActivity
) : SlidingUpPanelLayoutCustom.PanelSlideListener {

    override fun b(offset: Float) {
        // An offset below 0.5 counts as collapsing; e.g. 0.3 sends the video toward the mini
        // container and 0.7 toward the full one.
        val isCollapsing = offset < 0.5
        val dataSink = HttpUtils

        if (TrackFilter.isYoutubeId(dataSink.getCurrentPath()) || TrackFilter.isSoundcloudPath(dataSink.getCurrentPath())) {
            // With a floating player and pip on, only the order of the mini and full containers
            // passed to attachFloatingPlayer changes with the slide direction.
            if (activity.floatingPlayer != null && Options.pip) {
                if (isCollapsing) {
                    activity.attachFloatingPlayer(activity.playerFragment!!.miniVideoContainer, activity.playerFragment!!.fullVideoContainer, activity.fullscreenHolder, activity.powerSaverContainer)
                } else {
                    activity.attachFloatingPlayer(activity.playerFragment!!.fullVideoContainer, activity.playerFragment!!.miniVideoContainer, activity.fullscreenHolder, activity.powerSaverContainer)
                }
            } else if (isCollapsing) {
                // The location stays (0, 0) if coverArtBar is null, and the size always comes from
                // the activity's mini dimensions.
                val loc = intArrayOf(0, 0)
                activity.playerFragment!!.coverArtBar?.let { view ->
                    view.getLocationOnScreen(loc)
                }
                dataSink.updateBounds(loc[0], loc[1], activity.miniWidth, activity.miniHeight)
            } else if (activity.playerFragment!!.viewFlipper?.displayedChild == 1) {
                dataSink.stopPlayback()
            } else if (activity.playerFragment!!.viewFlipper?.displayedChild == 0) {
                val loc = intArrayOf(0, 0)
                // Pager pages are tagged by playlist index, so the tag -1 is looked up when there
                // is no player; a missing page falls back to the flipper's own screen location.
                var currentView: View? = activity.playerFragment!!.swipePager?.findViewWithTag(HttpUtils.player?.playlistIndex ?: -1)
                if (currentView != null) {
                    currentView.getLocationOnScreen(loc)
                } else {
                    activity.playerFragment!!.viewFlipper?.getLocationOnScreen(loc)
                }
                // For YouTube the first size argument is the flipper width times aspectRatio, for
                // SoundCloud the flipper height; e.g. width 1080 with aspectRatio 0.5625 gives
                // 607.
                if (TrackFilter.isYoutubeId(dataSink.getCurrentPath())) {
                    dataSink.updateBounds(
                        loc[0],
                        loc[1],
                        ((activity.playerFragment!!.viewFlipper?.width ?: 0) * activity.aspectRatio).toInt(),
                        activity.playerFragment!!.viewFlipper?.width ?: 0
                    )
                } else {
                    dataSink.updateBounds(
                        loc[0],
                        loc[1],
                        activity.playerFragment!!.viewFlipper?.height ?: 0,
                        activity.playerFragment!!.viewFlipper?.width ?: 0
                    )
                }
            } else {
                dataSink.stopPlayback()
            }
            // 4 is View.INVISIBLE, so the cover art bar is hidden on every slide with a YouTube or
            // SoundCloud path.
            activity.playerFragment!!.coverArtBar?.visibility = 4
        }

        activity.playerFragment!!.updateControlVisibility(isCollapsing)
    }

    /**
     * flag is true only for EXPANDED. A noPosition of -1 leaves the status bar alone; otherwise
     * EXPANDED uses noPosition as the color and every other state uses primaryDark.
     */
    override fun a(state: SlidingUpPanelLayout.PanelState) {
        var flag = true
        val c = state == SlidingUpPanelLayout.PanelState.COLLAPSED
        
        if (state != SlidingUpPanelLayout.PanelState.EXPANDED) {
            flag = false
        }
        
        if (activity.playerFragment!!.noPosition != -1) {
            ThemeUtils.applyStatusBarColor(
                activity,
                if (flag) activity.playerFragment!!.noPosition else activity.resources.getColor(R.color.primaryDark)
            )
        }
        
        // The drawer is unlocked only while the panel is collapsed
        activity.drawerLayout!!.setDrawerLockMode(if (c) 0 else 1)
        activity.onPanelStateChanged(state)
    }
}
