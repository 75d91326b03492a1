/*
 * Handles the player screen's menu buttons by action code: 0 flips the view flipper, anything else
 * opens an options dialog. The flip also repositions, attaches or hides the floating player
 * depending on fullscreen state, service activity, the current path, panel expansion and the pip
 * option, then restyles the queue button. Both the fragment and the passed activity are used, and
 * several of their views are dereferenced with !!, so they must exist when clicked.
 */
package app.player.ui

import android.app.AlertDialog
import android.view.View
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerFragment
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import app.http2.HttpUtils
import freemusic.player.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.player.DialogCancelListener
import app.player.DialogUtils
import app.util2.ThreadPools
import app.util2.TrackFilter

class PlayerMenuClickListener(
    val fragment: PlayerFragment,
    val activity: MainActivity?,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // showNext runs first, so displayedChild read below is the child now shown; the
                // queue scroll runs in the global scope on the background pool, not bound to the
                // fragment lifecycle.
                fragment.viewFlipper?.showNext()
                val currentQueueListFragment = fragment.queueFragment!!

                GlobalScope.launch(ThreadPools.background) {
                    currentQueueListFragment.scrollToCurrentPlayingItem()
                }

                // True when child 0 is displayed after the flip.
                val isShowingQueue = fragment.viewFlipper!!.displayedChild == 0

                // Both branches act only outside fullscreen with no active service: a non-empty
                // path failing isYoutubeId hides the floating player, otherwise an expanded panel
                // lets pip choose between attaching and the fallback.
                if (!isShowingQueue) {
                    if (!(fragment.activity as MainActivity).fullscreen && !HttpUtils.isServiceActive()) {
                        if (!TrackFilter.isYoutubeId(HttpUtils.getCurrentPath()) && HttpUtils.getCurrentPath() != "") {
                            activity!!.hideFloatingPlayer()
                        } else if (activity!!.slidingPanel!!.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            if (Options.pip) {
                                // The two fragment containers are passed in opposite order in the
                                // two branches, so their order follows which child is shown.
                                activity.attachFloatingPlayer(
                                    fragment.smallCoverArtContainer,
                                    fragment.floatingPlayerContainer,
                                    activity.fullscreenHolder,
                                    activity.powerSaverContainer
                                )
                            } else {
                                // Without pip, and with child 0 not shown, playback is stopped.
                                HttpUtils.stopPlayback()
                            }
                        }
                    }
                } else {
                    if (!(fragment.activity as MainActivity).fullscreen && !HttpUtils.isServiceActive()) {
                        if (!TrackFilter.isYoutubeId(HttpUtils.getCurrentPath()) && HttpUtils.getCurrentPath() != "") {
                            activity!!.hideFloatingPlayer()
                        } else if (activity!!.slidingPanel!!.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            if (Options.pip) {
                                activity.attachFloatingPlayer(
                                    fragment.floatingPlayerContainer,
                                    fragment.smallCoverArtContainer,
                                    activity.fullscreenHolder,
                                    activity.powerSaverContainer
                                )
                            } else {
                                // Without pip while child 0 is shown, the player is placed by
                                // screen coordinates instead.
                                val location = IntArray(2)
                                val viewPager = fragment.swipePager!!

                                // Position the player over the current page, or over the flipper if that page is not laid out
                                (viewPager.findViewWithTag<View>(HttpUtils.player?.playlistIndex ?: -1)
                                    ?.apply {
                                        getLocationOnScreen(location)
                                    } ?: fragment.viewFlipper!!.getLocationOnScreen(location))

                                val left = location[0]
                                val top = location[1]
                                // Width scales the flipper's measured width by the split or normal
                                // ratio, and height reuses that measured width; for example, width
                                // 1000 with ratio 0.5 gives bounds 500 wide and 1000 high.
                                val width = ((if (Options.splitScreen) fragment.splitScreenRatio else fragment.normalRatio) *
                                        fragment.viewFlipper!!.measuredWidth.toFloat()).toInt()
                                val height = fragment.viewFlipper!!.measuredWidth

                                HttpUtils.updateBounds(left, top, width, height)
                            }
                        }
                    }
                }

                // The background is cleared when child 0 is shown and set to the circle drawable
                // otherwise.
                if (isShowingQueue) {
                    fragment.queueBar!!.background = null
                } else {
                    fragment.queueBar!!.setBackgroundResource(R.drawable.gray_backgroung_cirlce_button)
                }
            }
            else -> {
                // Six entries are wrapped by ItemListAdapter and shown as single-choice items with
                // none preselected (-1).
                val items = arrayOf(
                    fragment.getString(R.string.save_as_playlist),
                    fragment.getString(R.string.add_to_playlist),
                    fragment.getString(R.string.sleep_timer),
                    fragment.getString(R.string.playback_speed_control),
                    fragment.getString(R.string.lyrics),
                    fragment.getString(R.string.bookmarks)
                )

                val adapter = ItemListAdapter(fragment, items)

                // Cancelling passes code 8 to DialogCancelListener; the dialog is shown through
                // DialogUtils.showDialogSafely against the app-wide main activity.
                AlertDialog.Builder(fragment.activity)
                    .setOnCancelListener(DialogCancelListener(8))
                    .setSingleChoiceItems(adapter, -1, com.applovin.impl.privacy.a.k_2(fragment, 3, activity))
                    .create()
                    .also { DialogUtils.showDialogSafely(BaseApplication.mainActivity, it) }
            }
        }
    }
}
