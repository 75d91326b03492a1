/*
 * Runs one of six actions picked by a, with c as the target and b as a flag. Cases 0, 1, 3 and
 * every other value pass c and b on to a static method of the class c is cast to. Case 2 detaches
 * a MainActivity's overlay layout from its window manager. Case 4 asks for the soft keyboard on a
 * View.
 */
package com.applovin.exoplayer2.b

import android.view.View
import android.view.inputmethod.InputMethodManager
import com.cydaria.MainActivity
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.firebase.installations.FirebaseInstallations
import k0.h1_2

class d0_2(@JvmField val a: Int, @JvmField val c: Any, @JvmField val b: Boolean) : Runnable {
    override fun run() {
        when (a) {
            0 -> g_2.a_2.c(c as g_2.a_2, b)
            1 -> com.applovin.impl.sdk.a.g_2.w(c as com.applovin.impl.sdk.a.g_2, b)
            2 -> {
                val activity = c as MainActivity
                val removeImmediate = b
                // The null and parent checks, the removal and the reset of overlayLayout all
                // happen under the activity's lock, together with any other code that locks the
                // same object.
                synchronized(activity) {
                    // A non-null parent means the layout is still attached. After a removal
                    // overlayLayout is null, so a second run does nothing.
                    if (activity.overlayWindowManager != null && activity.overlayLayout?.parent != null) {
                        try {
                            // When b is true the layout goes at once through removeViewImmediate;
                            // otherwise removeView is used.
                            if (removeImmediate) {
                                activity.overlayWindowManager?.removeViewImmediate(activity.overlayLayout)
                            } else {
                                activity.overlayWindowManager?.removeView(activity.overlayLayout)
                            }
                            // Clearing happens only after a removal that did not throw. If removal
                            // throws, the catch ignores it and overlayLayout keeps its value.
                            activity.overlayLayout = null
                        } catch (e: Exception) {}
                    }
                }
            }
            3 -> AudioRendererEventListener.EventDispatcher.a(c as AudioRendererEventListener.EventDispatcher, b)
            4 -> {
                val view = c as View
                // With b true and a non-null result from h1_2.j, only controller.a.x0() runs and
                // the method returns. Otherwise the InputMethodManager path below runs.
                if (b) {
                    val controller = h1_2.j(view)
                    if (controller != null) {
                        controller.a.x0()
                        return
                    }
                }
                // The InputMethodManager comes from y.i_2.d for the view's context, and
                // SHOW_IMPLICIT is passed as the flag.
                y.i_2.d(
                    view.context,
                    InputMethodManager::class.java
                ).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
            else -> FirebaseInstallations.a(c as FirebaseInstallations, b)
        }
    }
}
