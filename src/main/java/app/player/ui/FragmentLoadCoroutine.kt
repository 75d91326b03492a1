/*
 * Runs LoadFileCoroutine for the entry under the fragment's view lifecycle scope and reports
 * through a FragmentResultCallback built with code 5.
 */
package app.player.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.callbacks.FragmentResultCallback
import app.track.TrackEntry
import app.util2.LoadFileCoroutine
import kotlinx.coroutines.withContext

suspend fun FragmentLoadCoroutine(fragment: PlayerFragment, activity: FragmentActivity, entry: TrackEntry) {
    val lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope
    val callback = FragmentResultCallback(fragment, 5)
    
    // withContext suspends this function until LoadFileCoroutine returns in the given context.
    withContext(ia.l0_2.c) {
        LoadFileCoroutine(activity, lifecycleScope, entry, callback)
    }
}
