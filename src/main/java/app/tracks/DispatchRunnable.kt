package app.tracks

import android.webkit.WebView
import app.floating.FloatingPlayer
import app.floating.PlayerBridge
import app.floating.WebPlayerView
import app.seek.DoubleTapListener
import app.state.StateNotifier
import app.sync.IndexedTask
import listeners.UiListener
import app.youtube.PlaylistBatchLoader
import app.youtube.YouTubeListLoader
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.playback.PlayerService
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.firebase.installations.FirebaseInstallations
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.testSuite.a_2
import com.ironsource.mediationsdk.testSuite.webView.c_2
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer
import freemusic.player.R
import java.util.concurrent.CountDownLatch

// Runs one of several deferred actions on the given target, chosen by action
class DispatchRunnable(private val param: Any, private val action: Int) : Runnable {

    override fun run() {
        // param must match the type each action casts to, or a ClassCastException is thrown. There
        // is no branch for 9, so 9 and any unlisted value go to else and expect an
        // IUnityAdsInitializationListener.
        when (action) {
            0 -> {
                val fragment = param as TracksTabFragment
                fragment.updateList(fragment.listSource)
            }

            1 -> {
                val bridge = param as PlayerBridge
                val playerView = bridge.playerView
                val videoId = playerView.initialVideoId
                playerView.loadVideo(playerView.initialPosition, videoId)
                // The pending video is loaded once, then cleared; -1 marks "no pending position".
                playerView.initialVideoId = null
                playerView.initialPosition = -1L
                PlayerService.overlayController?.refreshState()
            }

            2 -> {
                val webView: WebView = param as WebPlayerView
                // Pausing is done by calling pause() in the loaded page's JavaScript.
                webView.loadUrl("javascript:pause();")
                PlayerService.overlayController?.let { controller ->
                    StateNotifier.dispatch(controller, 1, FloatingPlayer.stateHandler)
                }
            }

            3 -> (param as DoubleTapListener).tapPending = false
            4 -> {
                val loader = param as YouTubeListLoader
                // Indeterminate progress (progress(true, 0)). The dialog is kept on the loader.
                loader.progressDialog =
                    MaterialDialog.Builder(loader.context).content(R.string.loading).progress(true, 0)
                        .show()
            }

            5 -> {
                val loader = param as PlaylistBatchLoader
                // Like action 4, but it cannot be cancelled by the user while importing.
                loader.progressDialog =
                    MaterialDialog.Builder(loader.context).content(R.string.importing).cancelable(false)
                        .progress(true, 0).show()
            }

            6 -> {
                val initializer = param as WorkInitializer
                initializer.d.c(IndexedTask(initializer, 14))
            }

            7 -> DefaultAnalyticsCollector.f(param as DefaultAnalyticsCollector)
            8 -> (param as CarouselLayoutManager).h1()
            10 -> (param as MaterialBackOrchestrator).a(true)
            11 -> FirebaseInstallations.b(param as FirebaseInstallations)
            // Releases one count, so a thread waiting on the latch may continue.
            12 -> (param as CountDownLatch).countDown()
            13 -> LevelPlayNativeAd.d(param as LevelPlayNativeAd)
            14 -> a_2.b(param as a_2)
            15 -> c_2.f(param as c_2)
            16 -> c_2.c(param as UiListener)
            17 -> c_2.b.b(param as c_2.b)
            18 -> UnityAdsImplementation.a(param as IUnityAdsTokenListener)
            19 -> BiddingBaseManager.a(param as BiddingBaseManager)
            20 -> ShowOperationState.c(param as ShowOperationState)
            21 -> BannerView.a(param as BannerView)
            22 -> ScarBannerContainer.a(param as ScarBannerContainer)
            else -> (param as IUnityAdsInitializationListener).onInitializationComplete()
        }
    }
}
