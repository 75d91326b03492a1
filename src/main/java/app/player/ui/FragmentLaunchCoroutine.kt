/*
 * Hands the track entry to ScopeHelper.launchWithScope, together with the fragment's view
 * lifecycle scope and a FragmentCoroutineHelper wrapping the fragment.
 */
package app.player.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.track.TrackEntry
import app.util2.ScopeHelper

suspend fun FragmentLaunchCoroutine(fragment: PlayerFragment, activity: FragmentActivity, entry: TrackEntry) {
    // viewLifecycleOwner throws if the fragment has no view, so call this only while its view
    // exists.
    val lifecycleScope = fragment.viewLifecycleOwner.lifecycleScope
    val launcher = FragmentCoroutineHelper(fragment)
    ScopeHelper.launchWithScope(activity, lifecycleScope, entry, launcher)
}
