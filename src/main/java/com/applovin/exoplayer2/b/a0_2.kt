/*
 * Runs one of four actions picked by a, handing it the target c and the long b. Cases 0 and 1 and
 * every other value pass c and b on to a static method of the class c is cast to. Case 2 treats c
 * as a PlayerFragment and b as the key for DatabaseProvider.load. It then passes a
 * PlaylistDialogTask to d_2.A with ThreadPools.dispatcher.
 */
package com.applovin.exoplayer2.b

import com.cydaria.gui.mediabrowser.PlayerFragment
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import app.media.query.DatabaseProvider
import java.util.LinkedHashSet
import app.playback.tasks.PlaylistDialogTask
import app.util2.ThreadPools

class a0_2(@JvmField val c: Any, @JvmField val b: Long, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            0 -> g_2.a_2.e(c as g_2.a_2, b)
            1 -> com.applovin.impl.sdk.m_2.c(c as com.applovin.impl.sdk.m_2, b)
            2 -> {
                val fragment = c as PlayerFragment
                val fm = fragment.s
                // The task is built only when k() and s are both non-null.
                if (fragment.k() != null && fm != null) {
                    val activity = fragment.k()
                    // A finishing or destroyed activity gets no dialog task, so the load is
                    // skipped as well.
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        val tracks = DatabaseProvider.load(b) as Collection<*>
                        // Duplicates are dropped but the load order is kept, so a loaded [5, 3, 5]
                        // becomes the set [5, 3].
                        val trackSet = LinkedHashSet(tracks)
                        com.bumptech.glide.d_2.A(
                            ia.y0_2.a,
                            ThreadPools.dispatcher,
                            PlaylistDialogTask(activity, trackSet, fm, null),
                            2
                        )
                    }
                }
            }
            else -> AudioRendererEventListener.EventDispatcher.h(c as AudioRendererEventListener.EventDispatcher, b)
        }
    }
}
