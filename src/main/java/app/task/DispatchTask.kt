package app.task

import android.view.View
import android.view.animation.Animation
import app.floating.FloatingPlayer
import com.applovin.exoplayer2.l.p_2
import com.applovin.impl.sdk.utils.m_2
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinPostbackListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.util.ListenerSet
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Runnable that hands one call to one of several targets. type picks the call, and arg and payload
 * are its arguments.
 */
class DispatchTask(
    val target: Any?,
    val arg: Int,
    val payload: Any?,
    val type: Int,
) : Runnable {

    /**
     * Same fields with arg and payload swapped, for callers that pass them in that order.
     */
    constructor(target: Any?, payload: Any?, arg: Int, type: Int) : this(target, arg, payload, type)

    override fun run() {
        val type = type
        // A type outside 0–8, including a negative one, falls into the ListenerSet branch.
        when (type) {
            // Types 0, 1, 8 and else cast target without '?', so a null target throws.
            0 -> (target as EventRelay).receiver.dispatch(arg, payload)
            1 -> (target as DownloadItem).dispatch(arg, payload)
            2 -> com.applovin.exoplayer2.d.g_2.a_2.b(
                target as com.applovin.exoplayer2.d.g_2.a_2?,
                payload as com.applovin.exoplayer2.d.g_2?,
                arg
            )
            3 -> p_2.b(target as CopyOnWriteArraySet<*>?, arg, payload as p_2.a_2?)
            4 -> m_2.A(target as AppLovinPostbackListener?, payload as String?, arg)
            5 -> m_2.s(target as AppLovinAdRewardListener?, payload as AppLovinAd?, arg)
            6 -> MaxAdPlacer.c(target as MaxAdPlacer?, arg, payload as Collection<*>?)
            // arg is passed to setVisibility, so it must be a View visibility constant. The
            // visibility is set before the animation starts, and a null view is skipped.
            7 -> {
                val view = target as View?
                val animation = payload as Animation?
                val targetFlags = arg
                val handler = FloatingPlayer.mainHandler
                if (view != null) {
                    view.setVisibility(targetFlags)
                    view.startAnimation(animation)
                }
            }
            8 -> DrmSessionEventListener.EventDispatcher.f(target as DrmSessionEventListener.EventDispatcher, payload as DrmSessionEventListener, arg)
            else -> ListenerSet.a(target as CopyOnWriteArraySet<*>, arg, payload as ListenerSet.Event<*>)
        }
    }

}
