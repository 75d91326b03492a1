package app.dispatch2

import app.download.AppUtils
import app.download.MusicUtils
import app.download.UiUtil
import app.ads.InterstitialAdManager
import app.norlalio.FloatingPlayer
import app.player.coroutines.DrawableImageTarget
import app.playback.PlayerBridge
import app.settings.SettingsStore
import app.tracklist.TrackListFragment
import app.ui.handlers.AppHolder
import app.youtube.Track
import com.applovin.exoplayer2.b.g_2
import com.applovin.exoplayer2.c.e_2
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerFragment
import com.cydaria.playback.PlayerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.video.VideoRendererEventListener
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
import androidx.fragment.app.strictmode.Violation
import java.io.IOException
import java.util.Locale
import java.util.UUID

// Runnable that performs one of several posted actions, chosen by its kind.
class
/**
 * Each kind expects its own pair of argument types, and a wrong pair fails with a
 * ClassCastException when run. Any kind outside 0 to 8 falls to the video dispatch branch.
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

    override fun run() {
        when (kind) {
            0 -> { // rethrow a strict mode violation
                val violation = secondArg as Violation
                // The throw happens on whichever thread runs this, so posting it to the main
                // looper turns the violation into a crash there.
                throw violation
            }
            1 -> { // audio event dispatch
                val onDid = firstArg as g_2.a_2
                val error = secondArg as e_2
                g_2.a_2.h(onDid, error)
            }
            2 -> { // report a click event with the device's unique id
                val action = firstArg as String
                val ad = secondArg as InterstitialAdManager
                val event = "$action ${ad.placementName} click"
                val appUtils = AppUtils
                val context = AppHolder.getInstance()
                appUtils.ensureInitialized()
                // The unique id is built only once per process and is reused for every later click
                // event.
                if (AppUtils.uniqueId == null) {
                    // id:model:sdk:country, the id is created once and stored with the options
                    val id = synchronized(appUtils) {
                        appUtils.ensureInitialized()
                        // A null or blank stored id is replaced by a random UUID and saved, so the
                        // same id survives later launches.
                        if (Options.id.isNullOrBlank()) {
                            Options.id = UUID.randomUUID().toString()
                            SettingsStore.save(context)
                        }
                        Options.id
                    }
                    if (AppUtils.country == null) {
                        // The country name is always in English, whatever the device language. It
                        // is looked up only once.
                        AppUtils.country = context.resources.configuration.locale.getDisplayCountry(Locale("en"))
                    }
                    // For example, a stored id with SDK 34 and a French locale gives
                    // "<id>:<model>:34:France".
                    AppUtils.uniqueId = "$id:${Build.MODEL}:${Build.VERSION.SDK_INT}:${AppUtils.country}"
                }
                BaseApplication.logEvent(event, *arrayOf(arrayOf("unique_id", AppUtils.uniqueId)))
                SettingsStore.save(BaseApplication.appContext)
            }
            3 -> { // show a toast
                val context = secondArg as Context
                val message = firstArg as String
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
            4 -> { // update the album art
                val trackPager = firstArg as PlayerFragment
                val track = secondArg as app.media.Track?
                val activity = trackPager.activity ?: return

                if (track != null) {
                    // With no running service, the position is -1.
                    val queuePos = PlayerBridge.currentService?.currentIndex ?: -1
                    if (trackPager.mainActivity != null) {
                        val displayMetrics = DisplayMetrics()
                        trackPager.mainActivity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)

                        trackPager.mPager!!.currentItem = queuePos

                        // Part 1: Blurred art fade-in
                        val activity2 = trackPager.activity
                        // The load is skipped for a finishing or destroyed activity, because Glide
                        // refuses to start a load for a destroyed activity.
                        if (!(activity2 == null || activity2.isFinishing || activity2.isDestroyed)) {
                            val blur = p7.a_2(40, 6)
                            val transformation = q7.a_2(-0.15f)
                            val request = f5.f_2(blur, transformation)

                            val targetImage = DrawableImageTarget(trackPager.mBlurredAlbumArt)
                            val fadeFactory = y5.a_2(300, true)
                            val imageViewTargetFactory = q5.d_2()
                            imageViewTargetFactory.c = fadeFactory

                            val uri = track.getUri()
                            val albumArtUri: Any? = if (uri.startsWith("content://")) {
                                val albumId = track.albumId
                                if (albumId != null) MusicUtils.loadAlbumArt(trackPager.n(), albumId, uri) else null
                            } else uri

                            val activity3 = trackPager.activity
                            if (activity3 != null) {
                                val blurRequest = com.bumptech.glide.b_2.c(activity3).d(activity3)
                                    .m(albumArtUri)
                                    .i(h5.l_2.a)
                                    .o(ColorDrawable(Color.BLACK))
                                    .M(imageViewTargetFactory)
                                    .o(ColorDrawable(Color.BLACK))
                                    .D(com.bumptech.glide.b_2.c(activity3).d(activity3).l(R.drawable.art1).b(w5.i_2.z(request)))

                                val croppedRequest = blurRequest.x(o5.l_2.c, o5.i_2()).b(w5.i_2.z(request))
                                croppedRequest.G(targetImage, null, croppedRequest, a6.e_2.a)

                                // Part 2: Cover art thumbnail
                                com.bumptech.glide.b_2.c(activity3).d(activity3)
                                    .m(albumArtUri)
                                    .g()
                                    .j(R.drawable.art1)
                                    .d()
                                    .H(trackPager.mCoverArtBar!!)
                            }
                        }
                    }

                    // show the collapsed panel unless the floating player is showing
                    val mainActivity = activity as MainActivity
                    // The panel is not revealed in fullscreen or while the floating player is
                    // showing.
                    if (!mainActivity.fullscreen
                        && !(PlayerBridge.currentService != null && PlayerService.floatingPlayer?.isShowing == true)) {
                        val up = mainActivity.mSlidingPanel
                        // Only a hidden panel is collapsed, so a panel the user has already
                        // expanded keeps its state.
                        if (up!!.panelState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                            mainActivity.mSlidingPanel!!.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                            val mViewPagerLayoutParams = mainActivity.viewPager!!.layoutParams as CoordinatorLayout.LayoutParams
                            // Once the panel is visible, the view pager gets 54 dp of bottom
                            // margin.
                            mViewPagerLayoutParams.setMargins(0, 0, 0, UiUtil.dpToPixels(mainActivity, 54))
                        }
                    }

                    // remove the pager's static background
                    trackPager.mPager!!.background = null

                } else {
                    // This uses the same destroyed-activity guard as the track branch. Here the
                    // default art1 image is shown both blurred and as the cover.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        com.bumptech.glide.b_2.c(activity).d(activity)
                            .l(R.drawable.art1)
                            .b(w5.i_2.z(f5.f_2(p7.a_2(40, 6), q7.a_2(-0.15f))))
                            .H(trackPager.mBlurredAlbumArt!!)

                        com.bumptech.glide.b_2.c(activity).d(activity)
                            .l(R.drawable.art1)
                            .d()
                            .g()
                            .H(trackPager.mCoverArtBar!!)

                        trackPager.mPager!!.setBackgroundResource(R.drawable.art1)
                    }
                }
            }
            5 -> { // append loaded tracks
                val songs = firstArg as ArrayList<Track>?

                val trackListFragment = secondArg as TrackListFragment
                // A null or empty page of results ends loading.
                if (songs != null && songs.size > 0) {
                    val viewModel = trackListFragment.viewModel
                    if (viewModel != null) {
                        val startCount = viewModel.tracks!!.size
                        for (track in songs) {
                        }
                        viewModel.tracks!!.addAll(songs)
                        viewModel.setTracks(viewModel.tracks)
                    }
                    if (trackListFragment.viewModel != null) {
                        // Loading stays on until the view model reports the end of results.
                        trackListFragment.viewModel!!.setLoading(!trackListFragment.viewModel!!.isEndOfResults())
                    }
                } else {
                    trackListFragment.viewModel?.setLoading(false)
                }
            }
            6 -> { // update the floating player's position
                val floatingPlayer = firstArg as FloatingPlayer
                val mDeltaX = secondArg as Point
                floatingPlayer.updateProgress(0, 0, mDeltaX.y, mDeltaX.x, -1.0f)
            }
            7 -> { // audio event dispatch with an exception
                AudioRendererEventListener.EventDispatcher.d(
                    firstArg as AudioRendererEventListener.EventDispatcher,
                    secondArg as Exception
                )
            }
            8 -> { // download preparation error
                DownloadHelper.c(firstArg as DownloadHelper, secondArg as IOException)
            }
            else -> { // video event dispatch with decoder counters
                VideoRendererEventListener.EventDispatcher.a(
                    firstArg as VideoRendererEventListener.EventDispatcher,
                    secondArg as DecoderCounters
                )
            }
        }
    }
}
