/*
 * Collects static helpers for the app and exposes them to Java through @JvmStatic and @JvmField.
 * The helpers cover colour constants and an L*-to-ARGB conversion, coroutine plumbing, argument
 * and state checks, file-extension and media-URI tests, and a two-view swap animation. The
 * file-level suppressions let the code call internal kotlinx.coroutines members such as Symbol,
 * resumeCancellableWith and handleUncaughtCoroutineException directly. The coroutine helpers work
 * only on the CoroutineContext or Continuation they are given. The class itself implements
 * TrackListAdapter.TrackLoader by passing playlist requests to PlaylistUtil.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.util

import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.lifecycle.LifecycleOwner
import androidx.core.graphics.ColorUtils
import app.util2.ThreadPools
import app.playlist.PlaylistUtil
import app.tracklist.TrackListAdapter
import androidx.lifecycle.runtime.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.math.pow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.handleUncaughtCoroutineException
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class AppHelpers : TrackListAdapter.TrackLoader {
    companion object {

        /**
         * A 3×3 row-major matrix; inverseCat02Matrix holds its inverse, so applying one after the
         * other returns the input within float rounding.
         */
        @JvmField
        val cat02Matrix = Array(3) { FloatArray(3) }.apply {
            this[0] = floatArrayOf(0.401288f, 0.650173f, -0.051461f)
            this[1] = floatArrayOf(-0.250268f, 1.204414f, 0.045854f)
            this[2] = floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
        }

        @JvmField
        val inverseCat02Matrix = Array(3) { FloatArray(3) }.apply {
            this[0] = floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f)
            this[1] = floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f)
            this[2] = floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
        }

        /**
         * Reference white with Y scaled to 100; lightnessToArgb multiplies its unit X, Y and Z
         * values by these three factors.
         */
        @JvmField
        val whitePoint = floatArrayOf(95.047f, 100.0f, 108.883f)

        /**
         * The rows give X, Y and Z from linear sRGB channels. The Y row sums to 1.0, so linear
         * (100, 100, 100) from srgbChannelToLinear gives Y = 100, which is the whitePoint Y.
         */
        @JvmField
        val srgbToXyzMatrix = Array(3) { FloatArray(3) }.apply {
            this[0] = floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f)
            this[1] = floatArrayOf(0.2126f, 0.7152f, 0.0722f)
            this[2] = floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
        }

        @JvmField
        val tokensOne = arrayOf("cyx7CYl4zcg")
        @JvmField
        val tokensTwo = arrayOf(
            "e2upRB-JJ-g",
            "papeLtBvaTE"
        )
        @JvmField
        val tokensThree = arrayOf(
            "aVnu4qAiK8Q",
            "OZD6Yu3YmnU",
            "PUzpSZEoSwQ"
        )
        @JvmField
        val tokensFour = arrayOf(
            "et3VfIpD7gM",
            "Xi9Ae6zckOM",
            "iFiRPL7NPcw",
            "qEo2Sbb8phg"
        )
        @JvmField
        val tokensFive = arrayOf("vzpOUCJUafg")
        @JvmField
        val tokensSix = arrayOf("pgXlMu5xzB4", "ZYdP-z7IpFU")
        @JvmField
        val tokensSeven = arrayOf("BqqlVoKYVgk")
        @JvmField
        val tokensEight = arrayOf("iFiRPL7NPcw", "5qRwcltOcxw")
        @JvmField
        val tokensNine = arrayOf(
            "9R1N1wPcNT4",
            "pabciQ-MJD0",
            "ZJhfWOH-ujQ",
            "2SV32y2zphE",
            "LMKwYdkCw80"
        )
        @JvmField
        val tokensTen = arrayOf("")
        @JvmField
        val tokensEleven = arrayOf(
            "Mk4ZzbOfD7E",
            "9rI5M5suNYw",
            "WGIlTJeupZ8"
        )
        @JvmField
        val tokensTwelve = arrayOf(
            "xUORmisJs_I",
            "WVgJDCEPPVY",
            "hlU5_ljepbM"
        )
        @JvmField
        val tokensThirteen = arrayOf(
            "vEnGu4qoLwQ",
            "rjcgp-FxMxkz",
            "21Xsigv42vU"
        )
        @JvmField
        val tokensFourteen = arrayOf("EGSBUSs2N_4", "JiaAg9nT9c4")
        @JvmField
        val tokensFifteen = arrayOf("mMm6264FaXk", "pnz4h55NVqY")
        @JvmField
        val tokensSixteen = arrayOf(
            "tj9vTWK2FnQ",
            "CrjS7nuDNaQ",
            "8vUz-xD2A0Y",
            "QxFTRplTWOU"
        )
        @JvmField
        val tokensSeventeen = arrayOf("zvwaiC9tnjY")
        @JvmField
        val tokensEighteen = arrayOf("jhxO5d7ZnLY", "rJWlMgIwZHo")
        @JvmField
        val tokensNineteen = arrayOf(
            "zY_8OLp2Bng",
            "Lcz6Zzsk7fM",
            "keuE_H8UcFY",
            "fcBK-N6Eklg"
        )
        @JvmField
        val tokensTwenty = arrayOf("JHnrlhyYViE")
        @JvmField
        val tokensTwentyOne = arrayOf("tsZPWP_dY3g", "zOucbvKHPeQ")
        @JvmField
        val tokensTwentyTwo = arrayOf("mhEIb_qyfW0", "d5uHnukAbjY")
        @JvmField
        val tokensTwentyThree = arrayOf("-GBQl10J8OU")
        @JvmField
        val tokensTwentyFour = arrayOf("g6QcBhONyiM", "-_c4lAchdK4")
        @JvmField
        val tokensTwentyFive = arrayOf(
            "P0lKDy6E918",
            "doteMqP6eSc",
            "TAHGZSeGVww",
            "Sgm_4WRcGRo"
        )
        @JvmField
        val tokensTwentySix = arrayOf("LHJxZRFOuWI")
        @JvmField
        val tokensTwentySeven = arrayOf(
            "0Pccu4VS_I4",
            "mO3Q4bRQZ3k",
            "AImTSoaTsqQ",
            "CcFPvQF9qjY"
        )
        @JvmField
        val tokensTwentyEight = arrayOf("pPsgfMuOFeM")
        @JvmField
        val tokensTwentyNine = arrayOf("Wg_Ql89fWy4", "m4rw_CJsCMw")
        @JvmField
        val tokensThirty = arrayOf("")
        @JvmField
        val tokensThirtyOne = arrayOf("rDH6Ifo9nTg", "88nBzlYr2Y0")
        @JvmField
        val tokensThirtyTwo = arrayOf("JFrEO0nqNsQ")
        @JvmField
        val tokensThirtyThree = arrayOf("rEWaqUVac3M", "OwIavT_KMJA")
        @JvmField
        val tokensThirtyFour = arrayOf("IyzyeDzW9Fs", "sglt5w479U0")
        @JvmField
        val tokensThirtyFive = arrayOf("Jp_qoEUI-Rw", "78fqPanXqaY")
        @JvmField
        val tokensThirtySix = arrayOf("a4uiaRjqCvc")

        /**
         * hasExtensionIn compares these without regard to case, so "MKV" also matches;
         * isVideoExtension checks names against this list.
         */
        @JvmField
        val videoExtensions = arrayOf("mp4", "3gp", "avi", "wmv", "mpg", "mkv")
        @JvmField
        val audioExtensions = arrayOf("m4b", "wma")

        /**
         * A single Symbol instance, so a check against it with === matches only this object.
         */
        @JvmField
        val noDecision: Any = Symbol("NO_DECISION")

        /**
         * Suspends for timeMillis using the Delay found in the caller's context. Zero or negative
         * values return at once without suspending. The wait is cancellable, so a cancelled Job
         * resumes the caller with CancellationException.
         */
        @JvmStatic
        suspend fun delay(timeMillis: Long) {
            if (timeMillis <= 0) return
            return suspendCancellableCoroutine<Unit> { continuation ->
                if (timeMillis < Long.MAX_VALUE) {
                    // At Long.MAX_VALUE no resume is scheduled, so the coroutine stays suspended
                    // until it is cancelled.
                    continuation.context.getDelay().scheduleResumeAfterDelay(timeMillis, continuation)
                }
            }
        }

        // True when the text after the last '.' matches one of the extensions, ignoring case.
        @JvmStatic
        fun String?.hasExtensionIn(extensions: Array<String>): Boolean {
            // A null, empty or whitespace-only receiver, or an empty extension list, returns false
            // before any splitting.
            if (this.isNullOrBlank()) return false
            if (extensions.isEmpty()) return false

            // Splitting "clip.final.MP4" gives three parts, and the last one, "MP4", matches
            // "mp4". A name with no dot gives one part and returns false.
            this.split(Regex("\\.")).apply {
                if (size > 1) {
                    this.last().apply {
                        extensions.forEach {
                            if (this.equals(it, ignoreCase = true)) return true
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun CoroutineContext.ensureActive() {
            // With no Job in the context the call returns normally; a cancelled or completed Job
            // throws its cancellation exception.
            val job = get(Job)
            if (job != null && !job.isActive) throw job.getCancellationException()
        }

        /**
         * Uses the dispatcher when it implements Delay; otherwise, or when the context has no
         * interceptor, it falls back to DefaultDelay.
         */
        @JvmStatic
        fun CoroutineContext.getDelay(): Delay = get(ContinuationInterceptor) as? Delay ?: DefaultDelay

        /**
         * Gives the context's CoroutineExceptionHandler the first chance at the exception. The
         * global uncaught handler gets it when no handler is installed or when the installed one
         * throws.
         */
        @JvmStatic
        fun CoroutineContext.handleUncaught(exception: Throwable) {
            var exception = exception
            try {
                get(CoroutineExceptionHandler)?.let {
                    it.handleException(this, exception)
                    return
                }
            } catch (t: Throwable) {

                // A handler that rethrows the same object passes it on unchanged. A different
                // throwable is wrapped, and the original is kept as a suppressed exception.
                if (exception !== t) {
                    val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
                    wrapped.addSuppressed(exception)
                    exception = wrapped
                }

                handleUncaughtCoroutineException(this, exception)
                return
            }
            // Reached only when the context holds no CoroutineExceptionHandler.
            handleUncaughtCoroutineException(this, exception)
        }

        @JvmStatic
        fun Uri?.isMediaStoreUri(): Boolean {

            return this != null && "content" == scheme && "media" == authority
        }

        @JvmStatic
        fun View?.animateSwap(view: View?) {
            // Pivot type 1 is Animation.RELATIVE_TO_SELF with pivot 0.5. The width collapses from
            // 1 to 0 toward the horizontal centre over 150 ms while the height stays at 1.
            val scaleAnimation = ScaleAnimation(1f, 0f, 1f, 1f, 1, 0.5f, 1, 0.5f).apply {
                duration = 150
            }

            // Grows the width from 0 to 1 starting at 150 ms, as the collapse ends, so the whole
            // swap takes 300 ms.
            val scaleAnimation1 = ScaleAnimation(0f, 1f, 1f, 1f, 1, 0.5f, 1, 0.5f).apply {
                duration = 150
                startOffset = 150
            }
            // The argument is passed as the first view, so it is the one that collapses; the
            // receiver is the one that grows in.
            startAnimations(view, this, scaleAnimation, scaleAnimation1)
        }

        /**
         * Resumes this continuation through its interceptor. If dispatch throws, fatalCompletion
         * receives the failure and the exception is still rethrown to the caller.
         */
        @JvmStatic
        fun Continuation<Unit>.runCatchingResume(fatalCompletion: Continuation<*>) {
            try {
                intercepted().resumeCancellableWith(Result.success(Unit))
            } catch (e: Throwable) {
                fatalCompletion.resumeWith(Result.failure(e))
                throw e
            }
        }

        /**
         * Creates the coroutine without an interceptor, then intercepts it so that its first step
         * goes through the context's dispatcher.
         */
        @JvmStatic
        fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>) {
            try {
                createCoroutineUnintercepted(receiver, completion).intercepted()
                    .resumeCancellableWith(Result.success(Unit))
            } catch (e: Throwable) {
                // A throw during creation or the first dispatch completes the coroutine with that
                // failure before it propagates.
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        /**
         * Cancels the context's Job with the given exception; a context without a Job is left
         * untouched.
         */
        @JvmStatic
        fun CoroutineContext.cancelJob(cancellationException: CancellationException) {
            get(Job)?.cancel(cancellationException)
        }

        /**
         * Shows view and hides view1 at once, then flips each one when its own animation ends.
         * view hides at startOffset + duration of animation, and view1 shows at the same sum for
         * animation1.
         */
        @JvmStatic
        fun startAnimations(view: View?, view1: View?, animation: Animation, animation1: Animation) {
            view?.visibility = View.VISIBLE
            view1?.visibility = View.INVISIBLE

            // Handler() binds to the calling thread's Looper, so this must run on a Looper thread,
            // normally the main thread. For animateSwap the hide fires at 150 ms and the show at
            // 300 ms.
            Handler().postDelayed({ view?.visibility = View.INVISIBLE }, animation.startOffset + animation.duration)
            Handler().postDelayed({ view1?.visibility = View.VISIBLE }, animation1.startOffset + animation1.duration)

            view?.startAnimation(animation)
            view1?.startAnimation(animation1)
        }

        @JvmStatic
        fun String?.isVideoExtension(): Boolean {
            return this.hasExtensionIn(videoExtensions)
        }

        /**
         * Stores the owner under the lifecycle library's view-tree tag on this view; passing null
         * clears it.
         */
        @JvmStatic
        fun View.setViewTreeLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
            setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner)
        }

        /**
         * The message goes through a string template, so a null errorMessage gives the text
         * "null".
         */
        @JvmStatic
        fun checkArgument(boolean: Boolean, errorMessage: Any?) {
            if (!boolean) throw IllegalArgumentException("$errorMessage")
        }

        /**
         * Zero passes and only negatives throw; the value is returned so the check can wrap an
         * expression inline.
         */
        @JvmStatic
        inline fun Int.requireNonNegative(): Int {
            if (this < 0) throw IllegalArgumentException()
            return this
        }

        @JvmStatic
        inline fun Int.requireNonNegativeWithMessage(msg: String): Int {
            if (this < 0) throw IllegalArgumentException(msg)
            return this
        }

        /**
         * Returns the receiver typed as non-null Any. A null receiver throws NullPointerException
         * with fnMsg as its text, or "null" when fnMsg is null.
         */
        @JvmStatic
        inline fun Any?.requireNonNull(fnMsg: Any?): Any {
            if (this == null) throw NullPointerException("$fnMsg")
            return this
        }

        @JvmStatic
        fun checkState(boolean: Boolean, errorMessage: String) {
            if (!boolean) throw IllegalStateException(errorMessage)
        }

        // Converts a CIE L* value to an ARGB colour through XYZ against the white point.
        @JvmStatic
        fun lightnessToArgb(lightness: Float): Int {
            // Values under 1 map to black and values over 99 map to white, skipping the formula at
            // both ends.
            if (lightness < 1.0f) return Color.BLACK
            if (lightness > 99.0f) return Color.WHITE
            // fy inverts the L* encoding; for lightness 50, fy = 66 / 116 ≈ 0.569.
            val fy = (lightness + 16.0f) / 116.0f
            // Above 8 the cube branch applies; at or below 8 the linear segment L / 903.2963 is
            // used, and the two branches meet near L = 8.
            val y =
                if (lightness > 8.0f) fy * fy * fy
                else lightness / 903.2963f
            val cube = fy * fy * fy
            val cubeExceedsEpsilon = cube > 0.008856452f
            // x and z come from the same fy as y, so the result is neutral. For L = 50, the cube ≈
            // 0.184 exceeds 0.008856, giving x = y = z ≈ 0.184.
            val x = if (cubeExceedsEpsilon) cube else (fy * 116.0f - 16.0f) / 903.2963f
            val z = if (!cubeExceedsEpsilon) (fy * 116.0f - 16.0f) / 903.2963f else cube
            // Scaling by whitePoint turns L = 50 into XYZ ≈ (17.5, 18.4, 20.1), which ColorUtils
            // converts to an sRGB ARGB int.
            return ColorUtils.XYZToColor((x * whitePoint[0]).toDouble(), (y * whitePoint[1]).toDouble(), (z * whitePoint[2]).toDouble())
        }

        @JvmStatic
        fun srgbChannelToLinear(channelValue: Int): Float {
            // Returns linear light on a 0..100 scale. 255 gives 1.0, which the gamma branch keeps
            // at 1.0, so the result is 100. 10 gives 0.0392, under the 0.04045 cut, so the result
            // is 0.0392 / 12.92 × 100 ≈ 0.30.
            val channelNormalized = channelValue / 255.0f
            return if (channelNormalized <= 0.04045f) {
                (channelNormalized / 12.92f)
            } else {
                ((channelNormalized + 0.055f) / 1.055f).pow(2.4f)
            }.times(100.0f)
        }

        /**
         * Y of L* = 50 on the 0..100 scale: (66 / 116)³ × 100 ≈ 18.42, the same y that
         * lightnessToArgb computes for that lightness.
         */
        @JvmStatic
        val midGrayLuminance: Float
            get() = Math.pow((50.0 + 16.0) / 116.0, 3.0).toFloat() * 100f
    }

    /**
     * Satisfies TrackListAdapter.TrackLoader by handing the url and callback to
     * PlaylistUtil.requestPlaylist.
     */
    override fun load(url: String?, sessionId: Long, callback: PlaylistUtil.PlaylistCallback?) {
        // A null url does nothing; the request runs in GlobalScope, so it is tied to no lifecycle
        // and outlives the caller.
        url?.apply { PlaylistUtil.requestPlaylist(this, callback) }
    }

}
