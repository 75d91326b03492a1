/*
 * Resolves the owner's playlist id and stops if owner.query is then null. Otherwise it localizes
 * the query and combines it with a fixed suffix through MessageSender.concat. It then sets
 * MainActivity.searchMode to 3 and launches ResolveTrackCoroutine on ThreadPools.dispatcher in the
 * activity's lifecycle scope.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import app.text.MessageSender
import app.ui2.ResolveTrackCoroutine
import app.util2.ThreadPools
import com.cydaria.MainActivity
import kotlinx.coroutines.launch

class ActivityLaunchCoroutine(private val owner: TrackListAdapter) {
    suspend fun run() {
        owner.resolvePlaylistId()
        if (owner.query == null) {
            return
        }
        owner.localizeQuery()
        owner.query = MessageSender.concat(owner.query, "f93ffd")
        val activity = owner.context as MainActivity
        // The query is copied into a local first, so the launched coroutine keeps this value even
        // if owner.query changes afterwards.
        val searchQuery = owner.query
        MainActivity.searchMode = 3
        activity.lifecycleScope.launch(ThreadPools.dispatcher) {
            ResolveTrackCoroutine(searchQuery, activity).run()
        }
    }
}
