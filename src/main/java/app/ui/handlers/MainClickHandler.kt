/*
 * Two click listeners for the main screen. MainClickHandler puts its TextView's text into the
 * activity's SearchView and submits it. QueueSwitchClickHandler flips the player fragment's
 * ViewFlipper to its other page and starts a queue scroll on a background pool. It then decides by
 * the newly shown page what to do with the floating video player. When the activity is not
 * fullscreen and PlayerBridge.isReady() is false, it hides the player for a track that is not
 * video. For a video track with the sliding panel expanded, it moves the player between containers
 * or, without PiP, repositions or stops playback. Last, it restyles the queue bar.
 */
package app.ui.handlers

import android.view.View
import android.widget.TextView
import app.util2.ThreadPools
import app.download.DispatcherHolder
import app.playback.PlayerBridge
import app.download.MediaUtils
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerFragment
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import freemusic.player.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import queue.ScrollToPositionAction

class MainClickHandler(
    private val activity: MainActivity,
    private val textView: TextView
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Passing true submits the query at once, and the !! throws if the search view has not
        // been created yet.
        activity.searchView!!.setQuery(textView.text, true)
    }
}

class QueueSwitchClickHandler(
    private val playerFragment: PlayerFragment,
    private val mainActivity: MainActivity?
) : View.OnClickListener {
    override fun onClick(view: View) {
            // 1. Toggle the visible page
            playerFragment.viewFlipper?.showNext()

            // 2. Start background work on the queue
            val queueFragment = playerFragment.currentQueueFragment!!
            // GlobalScope is not cancelled with the fragment, and the scroll may run before or
            // after the UI work below.
            GlobalScope.launch(ThreadPools.background) {
                ScrollToPositionAction(queueFragment)()
            }
            // Read after showNext, so it describes the page now on screen; true when the flip
            // landed on child 0.
            val afterSwitchViewIsBottom = playerFragment.viewFlipper!!.displayedChild == 0

            // Logic for PiP/Floating Player
            if (afterSwitchViewIsBottom) {
                val hostActivity = playerFragment.activity as MainActivity
                if (!hostActivity.isFullscreen && !PlayerBridge.isReady()) {
                    // Both checks must fail, by source and by file extension, before the track
                    // counts as non-video and the floating player is hidden.
                    if (!DispatcherHolder.isVideoSource(PlayerBridge.currentTrackUri()) && !MediaUtils.isVideoExtension(
                            PlayerBridge.currentTrackUri()
                        )) {
                        mainActivity!!.hideFloatingPlayer()
                    } else if (mainActivity!!.slidingPanel!!.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        if (Options.pip) {
                            // The first two containers are passed in the reverse order of the
                            // matching call in the other branch.
                            mainActivity.moveFloatingPlayer(
                                playerFragment.floatingPlayerContainer,
                                playerFragment.smallCoverArtContainer,
                                mainActivity.fullscreenHolder,
                                mainActivity.powerSaverContainer
                            )
                        } else {
                            val loc = IntArray(2)
                            // The pager child tagged with the current playback state gives the
                            // on-screen position; if no child has that tag, the ViewFlipper's
                            // position is used instead.
                            playerFragment.swipeTrackPager!!.findViewWithTag<View>(PlayerBridge.playbackState())
                                ?.getLocationOnScreen(loc) ?: playerFragment.viewFlipper!!.getLocationOnScreen(loc)
                            // The third argument scales the measured width by aspectRatio, e.g.
                            // width 1080 × 0.5625 = 607.5, truncated to 607; the fourth is the
                            // unscaled width.
                            PlayerBridge.updateDisplayRect(
                                loc[0],
                                loc[1],
                                (playerFragment.viewFlipper!!.measuredWidth.toFloat() * hostActivity.aspectRatio).toInt(),
                                playerFragment.viewFlipper!!.measuredWidth
                            )
                        }
                    }
                }
            } else {
                val hostActivity = playerFragment.activity as MainActivity
                if (!hostActivity.isFullscreen && !PlayerBridge.isReady()) {
                    if (!DispatcherHolder.isVideoSource(PlayerBridge.currentTrackUri()) && !MediaUtils.isVideoExtension(
                            PlayerBridge.currentTrackUri()
                        )) {
                        mainActivity!!.hideFloatingPlayer()
                    } else if (mainActivity!!.slidingPanel!!.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        if (Options.pip) {
                            mainActivity.moveFloatingPlayer(
                                playerFragment.smallCoverArtContainer,
                                playerFragment.floatingPlayerContainer,
                                mainActivity.fullscreenHolder,
                                mainActivity.powerSaverContainer
                            )
                        } else {
                            // Without PiP, leaving child 0 stops playback instead of relocating
                            // the video.
                            PlayerBridge.stopPlayback()
                        }
                    }
                }
            }


            // 3. Update UI Indicator
            if (afterSwitchViewIsBottom) {
                // Child 0 shows the bar without a background; the other page gets the gray circle
                // drawable.
                playerFragment.queueBar!!.background = null
            } else {
                playerFragment.queueBar!!.setBackgroundResource(R.drawable.gray_backgroung_cirlce_button)
            }
    }
}
