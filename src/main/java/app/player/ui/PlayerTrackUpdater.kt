/*
 * Updates the player screen for a track, choosing one of three jobs by mode, which defaults to 1.
 * Mode 0 fills the collapsed bar's texts and enables its controls. Mode 1 loads the blurred
 * background and the cover art with Glide, moves the swipe pager to the playing position and
 * reveals a hidden sliding panel. Any other mode fills the details bar. A null track gets the
 * no-track text or the art1 placeholders. Several views are dereferenced with !!, so they must
 * already exist when run is called.
 */
package app.player.ui

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.blur.BlurTransform
import app.cache.CachePolicies
import app.content.ListUtils
import app.executor.RequestExecutors
import app.fade.CrossFadeBuilder
import app.http2.HttpUtils
import app.options.FadeTransitionOptions
import app.overlay.OverlayTransform
import app.request.ImageRequestOptions
import app.scale.CropTransform
import app.scale.ScaleStrategies
import app.text.TextMatcher
import app.track.TrackEntry
import app.transform.ImageTransform
import app.transform.MultiTransform
import app.transition.CrossFadeFactory
import app.util2.AppTitleHelper
import app.util2.ThemeUtils
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import com.cydaria.playback.PlayerService
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import freemusic.player.R

class PlayerTrackUpdater(
    val track: TrackEntry?,
    val fragment: PlayerFragment,
    val mode: Int = 1
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Update art bar
                var artistName: String? = ""
                if (track != null) {
                    val activity = fragment.k()
                    // Use the app title when both artist and title are blank
                    if (activity != null && track.artist.isNullOrBlank() && track.title.isNullOrBlank()) {
                        artistName = AppTitleHelper.getAppTitle(activity)
                    } else if (!track.artist.isNullOrBlank()) {
                        artistName = track.artist!!
                    }
                    // These controls are enabled only in this branch; the null-track branch leaves
                    // their state unchanged.
                    fragment.coverArtBar!!.isEnabled = true
                    fragment.playPauseBar!!.isEnabled = true
                    fragment.floatingPlayPauseButton!!.isEnabled = true
                    if (fragment.titleBar != null && activity != null) {
                        fragment.titleBar!!.text = track.title
                    }
                    val album = track.album

                    // titleBar is overwritten here, so it ends with artistName, else the album,
                    // else empty text. For example, a blank artist, a non-blank title and album
                    // "Live" show "Live", while artistBar gets the track title.
                    if (fragment.titleBar != null) {
                        if (!artistName.isNullOrEmpty()) {
                            fragment.titleBar!!.text = artistName
                        } else if (!album.isNullOrEmpty()) {
                            fragment.titleBar!!.text = album
                        } else {
                            fragment.titleBar!!.text = ""
                        }
                    }
                    fragment.artistBar!!.text = track.title
                } else {
                    // Both bars must exist here, as they are dereferenced with !!.
                    fragment.artistBar!!.text = ""
                    fragment.titleBar!!.setText(R.string.no_track_selected)
                }
            }
            1 -> {

                // Update background image behind the seekbar and the cover art imageView
                val activity = fragment.k()
                // Without the activity nothing is loaded, and that includes the null-track
                // placeholders.
                if (activity == null) {
                    return
                }

                if (track != null) {
                    val isPlaying: Boolean
                    // The player's playlist index, or -1 without a player, selects the pager page
                    // that setCurrentItem shows.
                    val position = HttpUtils.player?.playlistIndex ?: -1
                    if (fragment.o() != null) {
                        val metrics = DisplayMetrics()
                        fragment.o()!!.windowManager.defaultDisplay.getMetrics(metrics)

                        fragment.swipePager!!.setCurrentItem(position)

                        // Set the background blur
                        val activityBlur = fragment.k()
                        // No image load starts while the activity is finishing or destroyed.
                        if (activityBlur != null && !activityBlur.isFinishing && !activityBlur.isDestroyed) {
                            // BlurTransform and OverlayTransform are combined into one
                            // MultiTransform, which is applied both to the track art and to the
                            // art1 request built inside the chain below.
                            val options = arrayOf<ImageTransform>(BlurTransform(), OverlayTransform())
                            val blurMulti = MultiTransform(*options)
                            val glideTarget = BackgroundImageTarget(fragment.backgroundBlurImage, 0)
                            // The cross-fade duration comes from CrossFadeBuilder(1) and goes to
                            // CrossFadeFactory, which the transition options then use.
                            val crossFadeBuilder = CrossFadeBuilder(1)
                            crossFadeBuilder.crossFadeEnabled = true
                            val crossFadeFactory = CrossFadeFactory(crossFadeBuilder.durationMillis, true)
                            val transitionOptions = FadeTransitionOptions()
                            transitionOptions.transitionFactory = crossFadeFactory
                            val artPath = track.getArtPath()
                            // content:// art paths are resolved through the track's video id
                            var artPath2: Any? = artPath
                            if (TextMatcher.startsWith(artPath, "content://", false)) {
                                val albumId = track.videoId
                                // A null video id leaves the model null instead of resolving the
                                // content path.
                                artPath2 = if (albumId != null) {
                                    ListUtils.resolveContentArt(fragment.m(), albumId, artPath)
                                } else {
                                    null
                                }
                            }
                            val currentActivity = fragment.k()
                            if (currentActivity != null) {
                                val requestManager = Glide.b(currentActivity).c(currentActivity)
                                val backgroundRequest = RequestBuilder(
                                    requestManager.a,
                                    requestManager,
                                    Drawable::class.java,
                                    requestManager.b
                                ).J(artPath2).f(CachePolicies.DEFAULT)
                                    .m(ColorDrawable(-0x1000000))
                                    .L(transitionOptions)
                                    .m(ColorDrawable(-0x1000000))
                                    .F(
                                        Glide.b(currentActivity).c(currentActivity)
                                            .l(R.drawable.art1)
                                            .B(ImageRequestOptions().applyTransform(blurMulti, true))
                                    )
                                // The background request is scaled with ScaleStrategies.CENTER and
                                // CropTransform, then delivered to BackgroundImageTarget through
                                // RequestExecutors.CALLBACK.
                                val blurRequest = backgroundRequest.y(ScaleStrategies.CENTER, CropTransform())
                                    .B(ImageRequestOptions().applyTransform(blurMulti, true))
                                blurRequest.H(glideTarget, null, blurRequest, RequestExecutors.CALLBACK)

                                // Set the cover art image view
                                val coverManager = Glide.b(currentActivity).c(currentActivity)
                                // The cover uses the same resolved model, so in this branch the
                                // background and the cover always come from one art source.
                                val coverRequest = RequestBuilder(
                                    coverManager.a,
                                    coverManager,
                                    Drawable::class.java,
                                    coverManager.b
                                )
                                    .J(artPath2)
                                    .e()
                                    .g(R.drawable.art1)
                                    .b()
                                coverRequest.G(fragment.coverArtBar!!)
                            }
                        }
                    }
                    // The activity must be a MainActivity, or this cast throws.
                    val mainActivity = activity as MainActivity

                    // Show the collapsed panel and leave room for it below the main view
                    if (!mainActivity.fullscreen) {
                        // isPlaying is true only when a player exists and the overlay controller
                        // reports full screen, and in that case the panel is left alone.
                        isPlaying = HttpUtils.player != null &&
                                PlayerService.overlayController != null &&
                                PlayerService.overlayController!!.isFullScreen
                        if (!isPlaying) {
                            // Only a HIDDEN panel is collapsed, so the 54 dp bottom margin is set
                            // when the panel first appears, not on every call while it is already
                            // shown.
                            if (mainActivity.slidingPanel!!.panelState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                                // Show collapsed player panel (one that displays track title & play/pause button)
                                mainActivity.slidingPanel!!.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED

                                // Add margin to view pager
                                val viewPagerParams = mainActivity.viewPager!!
                                    .layoutParams as CoordinatorLayout.LayoutParams
                                viewPagerParams.setMargins(
                                    0, 0, 0,
                                    ThemeUtils.toPixelsFromDp(
                                        54,
                                        mainActivity
                                    )
                                )
                            }
                        }
                    }

                    // Clear the pager background
                    fragment.swipePager!!.background = null
                } else {
                    // A closing activity skips the placeholder loads entirely.
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                    // The art1 placeholder goes through the same blur and overlay chain as track
                    // art, so the empty background is styled like a track's.
                    val placeholderRequest = Glide.b(activity).c(activity).l(R.drawable.art1)
                    val multi = MultiTransform(*arrayOf<ImageTransform>(BlurTransform(), OverlayTransform()))
                    val g = placeholderRequest.B(ImageRequestOptions().applyTransform(multi, true))
                    g.G(fragment.backgroundBlurImage!!)
                    val d2 = Glide.b(activity).c(activity).l(R.drawable.art1).b().e()
                    d2.G(fragment.coverArtBar!!)
                    // The track branch clears this art1 background again once a track is shown.
                    fragment.swipePager!!.setBackgroundResource(R.drawable.art1)
                }
            }
            else -> {
                // Update details bar
                if (track != null) {
                    if (fragment.titleDetails != null) {
                        fragment.titleDetails!!.text = track.title
                    }
                    // Works like mode 0 but has no app-title fallback: titleDetails ends with the
                    // artist, else the album, else empty text, and artistDetails gets the track
                    // title.
                    val artist = track.artist
                    val album = track.album
                    if (fragment.titleDetails != null) {
                        if (!artist.isNullOrEmpty()) {
                            fragment.titleDetails!!.text = artist
                        } else if (!album.isNullOrEmpty()) {
                            fragment.titleDetails!!.text = album
                        } else {
                            fragment.titleDetails!!.text = ""
                        }
                    }
                    fragment.artistDetails!!.text = track.title
                } else {
                    // Both detail views are dereferenced with !!, so they must exist when the
                    // track is null.
                    fragment.artistDetails!!.text = ""
                    fragment.titleDetails!!.setText(R.string.no_track_selected)
                }
            }
        }
    }
}
