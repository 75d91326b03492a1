/*
 * A click listener that launches work on the background pool in the fragment's view lifecycle
 * scope, so the work ends with the view. Action 0 takes the selection path and any other value
 * takes the playback path. Each path moves to the main thread itself.
 */
package app.tracks

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.util2.ThreadPools
import kotlinx.coroutines.launch

class TabClickListener(
    private val adapter: TracksTabFragment,
    val firstView: View,
    val secondView: View,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (action == 0) {
            adapter.viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                selectionCoroutine(adapter, firstView, secondView)
            }
        } else {
            adapter.viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                playbackCoroutine(adapter, firstView, secondView)
            }
        }
    }
}
