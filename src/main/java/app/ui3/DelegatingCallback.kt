/*
 * Acts as one adapter object for many unrelated callback interfaces; each override casts target to
 * the one type its interface expects and forwards the call. The type field picks the receiver
 * where an override serves several targets: in c(), onDefaultDisplayChanged and the buffer
 * release. Target and type must therefore be paired at construction, or the cast throws
 * ClassCastException. Other overrides ignore type and rely on target alone.
 */
package app.ui3

import android.content.ClipData
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Display
import android.view.View

import androidx.appcompat.widget.v2
import androidx.fragment.app.o1_2

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.BaseApplication
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.decoder.DecoderOutputBuffer
import com.google.android.exoplayer2.decoder.SimpleDecoderOutputBuffer
import com.google.android.exoplayer2.ext.flac.FlacDecoder
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.navigation.NavigationView
import app.filebrowser.FileTabFragment
import app.home.SearchFeedAdapter
import app.chat.ChatFragment
import app.chat.ChatLoadCoroutine

class DelegatingCallback(val target: Any, val type: Int) :
    g0.f_2,
    com.applovin.exoplayer2.e.a_2.d_2,
    com.applovin.exoplayer2.c.i_2.a_2,
    com.applovin.exoplayer2.m.m_2.b_2.a_2,
    com.applovin.impl.privacy.a.c_2.a_2,
    MaterialDialog.SingleButtonCallback,
    v2,
    NativeAd.OnNativeAdLoadedListener,
    SynchronizationGuard.CriticalSection<Any?>,
    DecoderOutputBuffer.Owner<SimpleDecoderOutputBuffer>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    VideoFrameReleaseHelper.DisplayHelper.Listener,
    l0.z_2,
    CanvasCompat.CanvasOperation {
    override fun a(canvas: Canvas) {
        NavigationView.h(target as NavigationView, canvas)
    }

    override fun b() {
        val fragment = this.target as FileTabFragment
        // Restores the saved filter text without submitting it; searchView must be non-null here
        // or !! throws.
        fragment.searchView!!.setQuery(fragment.filter, false)
    }

    override fun c(): Any? {
        val source = this.target
        // Types 11 and 13 return their store's result, while 12 and any other value return null
        // after their side effects. The default loops over every TransportContext from b.H() and
        // calls c.a with 1 for each.
        when (this.type) {
            11 -> return (source as EventStore).B()
            12 -> {
                (source as Uploader).i.a()
                return null
            }
            13 -> return (source as ClientHealthMetricsStore).e()
            else -> {
                val initializer = source as WorkInitializer
                for (context in initializer.b.H() as Iterable<TransportContext>) {
                    initializer.c.a(context, 1)
                }
                return null
            }
        }
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(this.target as RandomTrackSelection.Factory, definition)
    }

    fun d(contentInfo: androidx.appcompat.app.x0_2, flags: Int, bundle: Bundle?): Boolean {
        val view = this.target as View
        var bundle = bundle
        // Flag 1 asks for read permission on the content URI before it is passed on
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                (contentInfo.b as n0.e_2).g()
            } catch (e: Exception) {
                // If g() throws, the content is refused with false before any ClipData is built.
                return false
            }
            val parcelable = (contentInfo.b as n0.e_2).c() as Parcelable
            // Copying the bundle keeps the caller's Bundle free of the added extra.
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val inputContent = contentInfo.b as n0.e_2
        val data = ClipData(
            inputContent.description,
            ClipData.Item(inputContent.f())
        )
        // The rebuilt content carries one ClipData item from f(), source 2, the URI from i() and
        // the extras. The method returns true only when o returns null for it.
        val builderHolder = androidx.appcompat.app.x0_2(data, 2)
        val uri = inputContent.i()
        val builder = builderHolder.b as k0.f_2
        builder.a(uri)
        builder.setExtras(bundle)
        val payload = builder.build()
        return if (k0.h1_2.o(view, payload) == null) true else false
    }

    override fun i() {
        (this.target as o1_2).a()
    }

    override fun k(view: View): Boolean {
        val handleView = this.target as BottomSheetDragHandleView
        val h = BottomSheetDragHandleView.h
        // When f is false nothing changes state and the click is reported as not handled.
        if (!handleView.f) {
            return false
        }
        val behavior = handleView.d
        val halfExpandable = !behavior.b
        val state = behavior.L
        // State 4 moves to 6 when behavior.b is false and to 3 otherwise, and state 3 moves to 6
        // or 4 by the same test. Any other state goes to 3 if handleView.g is set, else 4. For
        // example, state 3 with behavior.b true gives 4.
        val newState = if (state != 4) {
            if (state == 3) {
                if (halfExpandable) 6 else 4
            } else {
                if (!handleView.g) 4 else 3
            }
        } else if (halfExpandable) {
            6
        } else {
            3
        }
        behavior.c(newState)
        return true
    }

    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        val fragment = target as ChatFragment
        val initialState = ChatFragment.INITIAL_STATE
        val job = fragment.chatJob
        // Any running chatJob gets a(null) before a new ChatLoadCoroutine is launched in the scope
        // from c_2.t(fragment).
        if (job != null) {
            job.a(null)
        }
        val scope = com.bumptech.glide.c_2.t(fragment)
        val dispatcher = ia.l0_2.a
        com.bumptech.glide.d_2.A(scope, na.r.a, ChatLoadCoroutine(fragment, null), 2)
    }

    override fun onDefaultDisplayChanged(display: Display) {
        when (this.type) {
            // Type 6 routes display changes to the AppLovin m_2 instance, and every other type
            // goes to VideoFrameReleaseHelper.
            6 -> com.applovin.exoplayer2.m.m_2.a(
                target as com.applovin.exoplayer2.m.m_2,
                display
            )
            else -> VideoFrameReleaseHelper.a(
                target as VideoFrameReleaseHelper,
                display
            )
        }
    }

    override fun onFlowCompleted(result: com.applovin.impl.privacy.a.a_2) {
        com.applovin.impl.privacy.a.c_2.d(
            target as com.applovin.impl.privacy.a.c_2,
            result
        )
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        val adapter = target as app.tracklist.TrackListAdapter
        val activity = BaseApplication.mainActivity
        // An ad that arrives while the main activity is missing, finishing or destroyed is
        // destroyed at once instead of being added to nativeAds. The adapter therefore holds no ad
        // for such an activity.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            ad.destroy()
        } else {
            adapter.nativeAds.add(ad)
        }
    }

    override fun releaseOutputBuffer(buffer: com.applovin.exoplayer2.c.i_2) {
        when (this.type) {
            // Type 4 hands the buffer to c_2.a with the c_2 target, and other types call the d_2
            // target's own releaseOutputBuffer; both cast the buffer to k_2.
            4 -> com.applovin.exoplayer2.i.c_2.a(
                target as com.applovin.exoplayer2.i.c_2,
                buffer as com.applovin.exoplayer2.i.k_2
            )
            else -> (target as com.applovin.exoplayer2.i.d_2).releaseOutputBuffer(
                buffer as com.applovin.exoplayer2.i.k_2
            )
        }
    }

    override fun releaseOutputBuffer(buffer: SimpleDecoderOutputBuffer) {
        FlacDecoder.a(target as FlacDecoder, buffer)
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        val extractor = target as com.applovin.exoplayer2.e.p_2
        // Returns the value of an(timeUs) on the p_2 target unchanged.
        return extractor.an(timeUs)
    }
}
