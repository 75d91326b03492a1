/*
 * Runs one of five UI or analytics actions from a single Runnable that stores two untyped
 * arguments and an integer kind. run casts the arguments to the types that kind expects, then acts
 * on them. Kind 2 logs a click event tagged with a composite device id that is built once and
 * cached in AppUtils. Kind 3 shows a toast, kind 4 refreshes album art on a PlayerFragment and may
 * reveal the sliding panel, kind 5 appends a page of tracks to a TrackListFragment, and kind 6
 * moves a FloatingPlayer. Runs share nothing except the static caches and singletons the branches
 * read and write.
 */
package app.dispatch2

import app.download.AppUtils
import app.download.MusicUtils
import app.track.TrackEntry
import app.download.UiUtil
import app.ads.InterstitialAdManager
import app.norlalio.FloatingPlayer
import app.player.coroutines.DrawableImageTarget
import app.playback.PlayerBridge
import app.widget.OptionsStore
import app.tracklist.TrackListFragment
import app.ui.handlers.AppHolder
import app.youtube.Track
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerFragment
import com.cydaria.playback.PlayerService
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import freemusic.player.R
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.util.Locale
import java.util.UUID

// Runnable that performs one of several posted actions, chosen by its kind.
class
/**
 * Each kind expects its own pair of argument types, and a wrong pair fails with a
 * ClassCastException when run. Kinds outside 2 to 6 do nothing (the library's own lambdas that
 * were merged in here stay with the real libraries).
 */
TaskRunnable(private val firstArg: Any?, private val secondArg: Any?, private val kind: Int) : Runnable {

    /**
     * Shows a long toast with the message in the given context.
     * First arg := message, second arg := context.
     */
    constructor(context: Context, message: String) : this(
        firstArg = message,
        secondArg = context,
        kind = 3
    )

    // Argument casts happen inside each branch, so a mismatched pair only fails when that branch
    // actually runs.
    override fun run() {
        when (kind) {
            2 -> { // report a click event with the device's unique id
                val action = firstArg as String
                val ad = secondArg as InterstitialAdManager
                // For example, action "open" with placement "main" gives the event name "open main
                // click".
                val event = "$action ${ad.placementName} click"
                val appUtils = AppUtils
                val context = AppHolder.getInstance()
                // The composite value is built only on the first run that finds it null, and later
                // runs reuse it without reading Options.
                if (AppUtils.cachedValue == null) {
                    // id:model:sdk:country, the id is created once and stored with the options
                    val id = synchronized(appUtils) {
                        // Locking on AppUtils makes the check and the creation of Options.id one
                        // step for callers that lock the same object, so two concurrent first runs
                        // cannot produce different ids.
                        if (Options.id.isNullOrBlank()) {
                            Options.id = UUID.randomUUID().toString()
                            // Saving right after generation keeps the new id across restarts.
                            OptionsStore.saveOptionsAsync(context)
                        }
                        Options.id
                    }
                    if (AppUtils.cachedName == null) {
                        // The country name is given in English whatever the device language, so a
                        // German locale yields "Germany" and not "Deutschland".
                        AppUtils.cachedName = context.resources.configuration.locale.getDisplayCountry(Locale("en"))
                    }
                    // For example, id "abc", model "Pixel 7", SDK 34 and country "Germany" give
                    // "abc:Pixel 7:34:Germany".
                    AppUtils.cachedValue = "$id:${Build.MODEL}:${Build.VERSION.SDK_INT}:${AppUtils.cachedName}"
                }
                // The event carries one key-value pair, with each pair given as an inner array.
                BaseApplication.analyticsHelper.logEvent(event, arrayOf(arrayOf("unique_id", AppUtils.cachedValue)))
                OptionsStore.saveOptionsAsync(context)
            }
            3 -> { // show a toast
                val context = secondArg as Context
                val message = firstArg as String
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
            4 -> { // update the album art
                val trackPager = firstArg as PlayerFragment
                val track = secondArg as TrackEntry?
                val activity = trackPager.activity ?: return

                // A null track takes the else branch, which shows the bundled default art instead
                // of loading anything.
                if (track != null) {
                    // This is -1 when no service is bound.
                    val queuePos = PlayerBridge.currentService?.currentIndex ?: -1
                    if (trackPager.getMainActivity() != null) {
                        val displayMetrics = DisplayMetrics()
                        trackPager.getMainActivity()!!.windowManager.defaultDisplay.getMetrics(displayMetrics)

                        // Moves the pager to the page that matches the service's current queue
                        // index.
                        trackPager.swipeTrackPager!!.currentItem = queuePos

                        // Part 1: Blurred art fade-in
                        val activity2 = trackPager.activity
                        // Glide rejects loads for a finishing or destroyed activity, so the art
                        // update is skipped in that state.
                        if (!(activity2 == null || activity2.isFinishing || activity2.isDestroyed)) {
                            // Blur radius 40 with sampling 6, followed by brightness lowered by
                            // 0.15. The error request and the default-art branch use the same
                            // chain, so the background looks the same whichever image ends up
                            // shown.
                            val blur = BlurTransformation(40, 6)
                            val transformation = BrightnessFilterTransformation(-0.15f)
                            val request = MultiTransformation(blur, transformation)

                            val targetImage = DrawableImageTarget(trackPager.backgroundBlurImage)
                            // A 300 ms crossfade with crossfade enabled lets the previous
                            // background fade out while the new one fades in.
                            val fadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
                            val imageViewTargetFactory = DrawableTransitionOptions()
                            imageViewTargetFactory.transition(fadeFactory)

                            val uri = track.getArtPath()
                            val albumArtUri: Any? = if (uri.startsWith("content://")) {
                                val albumId = track.videoId
                                if (albumId != null) MusicUtils.loadAlbumArt(trackPager.requireContext(), albumId, uri) else null
                            } else uri

                            val activity3 = trackPager.activity
                            if (activity3 != null) {
                                // If the load fails, the error request shows art1 with the same
                                // blur and darkening.
                                val blurRequest = Glide.with(activity3)
                                    .load(albumArtUri)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(ColorDrawable(Color.BLACK))
                                    .transition(imageViewTargetFactory)
                                    .placeholder(ColorDrawable(Color.BLACK))
                                    .error(Glide.with(activity3).load(R.drawable.art1).apply(RequestOptions.bitmapTransform(request)))

                                val croppedRequest = blurRequest.centerCrop().apply(RequestOptions.bitmapTransform(request))
                                croppedRequest.into(targetImage)

                                // Part 2: Cover art thumbnail
                                Glide.with(activity3)
                                    .load(albumArtUri)
                                    .dontAnimate()
                                    .placeholder(R.drawable.art1)
                                    .centerCrop()
                                    .into(trackPager.coverArtBar!!)
                            }
                        }
                    }

                    // show the collapsed panel unless the floating player is showing
                    val mainActivity = activity as MainActivity
                    // The floating player counts as showing only when a service and a session both
                    // exist and it is not hidden. In that case, or in fullscreen, the panel is
                    // left as it is.
                    if (!mainActivity.isFullscreen
                        && !(PlayerBridge.currentService != null && PlayerService.currentSession != null && !FloatingPlayer.isHidden)) {
                        val up = mainActivity.slidingPanel
                        // Only a hidden panel is collapsed, so a panel that is already collapsed
                        // or expanded keeps its state.
                        if (up!!.panelState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                            mainActivity.slidingPanel!!.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                            val mViewPagerLayoutParams = mainActivity.viewPager!!.layoutParams as CoordinatorLayout.LayoutParams
                            // Reserves 54 dp at the bottom of the view pager, where the collapsed
                            // panel sits.
                            mViewPagerLayoutParams.setMargins(0, 0, 0, UiUtil.dpToPixels(mainActivity, 54))
                        }
                    }

                    // remove the pager's static background
                    trackPager.swipeTrackPager!!.background = null

                } else {
                    // Uses the same destroyed-activity guard as the track branch before starting
                    // any Glide load.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        Glide.with(activity)
                            .load(R.drawable.art1)
                            .apply(RequestOptions.bitmapTransform(MultiTransformation(BlurTransformation(40, 6), BrightnessFilterTransformation(-0.15f))))
                            .into(trackPager.backgroundBlurImage!!)

                        Glide.with(activity)
                            .load(R.drawable.art1)
                            .centerCrop()
                            .dontAnimate()
                            .into(trackPager.coverArtBar!!)

                        // This static background is what the track branch clears once real art is
                        // loaded.
                        trackPager.swipeTrackPager!!.setBackgroundResource(R.drawable.art1)
                    }
                }
            }
            5 -> { // append loaded tracks
                // This cast is unchecked, so the element type is not verified when it runs.
                val songs = firstArg as ArrayList<Track?>?

                val trackListFragment = secondArg as TrackListFragment
                // A null or empty page means nothing more arrived, so the else branch just stops
                // the loading indicator.
                if (songs != null && songs.size > 0) {
                    val viewModel = trackListFragment.trackListAdapter
                    if (viewModel != null) {
                        val startCount = viewModel.tracks!!.size
                        for (track in songs) {
                        }
                        // The page is appended to the adapter's own list, and that list is passed
                        // back through setTracks.
                        viewModel.tracks!!.addAll(songs)
                        viewModel.setTracks(viewModel.tracks)
                    }
                    if (trackListFragment.trackListAdapter != null) {
                        // The loading indicator stays on only while the adapter reports that more
                        // results remain.
                        trackListFragment.trackListAdapter!!.setLoading(!trackListFragment.trackListAdapter!!.isEndOfResults)
                    }
                } else {
                    // A safe call, so a fragment whose adapter is not yet set is left untouched.
                    trackListFragment.trackListAdapter?.setLoading(false)
                }
            }
            6 -> { // update the floating player's position
                val floatingPlayer = firstArg as FloatingPlayer
                val mDeltaX = secondArg as Point
                // The point's y is passed before its x. Keep that order when changing this call,
                // along with the fixed zeros and -1.0f.
                floatingPlayer.setPlayerBounds(0, 0, mDeltaX.y, mDeltaX.x, -1.0f)
            }
        }
    }
}
