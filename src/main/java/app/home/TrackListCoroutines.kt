/*
 * Reloads a TrackListAdapter, either only when stale or unconditionally, clearing a shared
 * pending-refresh flag first. It also resolves the adapter's URL and passes it to MainActivity to
 * open or load. Both URL functions return quietly when resolution leaves url null.
 */
package app.home

import app.media.query.DatabaseProvider
import app.util.BuildFlags
import com.cydaria.MainActivity
import kotlin.jvm.internal.Ref

/** Reloads the list when its last update is more than 12 hours old. */
suspend fun reloadIfStale(adapter: TrackListAdapter, refreshPending: Ref.BooleanRef) {
    val lastUpdated: Long? = DatabaseProvider.database.playlistDao().getLastUpdated(adapter.listId)
    // A missing timestamp counts as 0, which makes the age very large, so the list always reloads.
    val age = System.currentTimeMillis() - (lastUpdated ?: 0L)
    val debug = BuildFlags.debug
    if (debug) {
        TrackListAdapter.LOG_ID
    }
    // 12 hours in milliseconds
    if (age > 43200000L) {
        if (debug) {
            TrackListAdapter.LOG_ID
        }
        // The flag is cleared before the reload starts, the same as in forceReload.
        refreshPending.element = false
        adapter.reload()
    }
}

suspend fun forceReload(adapter: TrackListAdapter, refreshPending: Ref.BooleanRef) {
    if (BuildFlags.debug) {
        TrackListAdapter.LOG_ID
    }
    refreshPending.element = false
    adapter.reload()
}

suspend fun openResolvedUrl(adapter: TrackListAdapter) {
    adapter.resolveUrl()
    if (adapter.url == null) {
        return
    }
    adapter.onUrlResolved()
    // The adapter's context must be a MainActivity; any other context throws ClassCastException
    // here.
    val activity = adapter.context as MainActivity
    activity.openUrl(adapter.url!!)
}

suspend fun loadResolvedUrl(adapter: TrackListAdapter) {
    adapter.resolveUrl()
    if (adapter.url == null) {
        return
    }
    adapter.onUrlResolved()
    // The suffix is written back into adapter.url before loading, so the stored url keeps it
    // afterward.
    adapter.url = adapter.url + "f9fd3f"
    (adapter.context as MainActivity).loadUrl(adapter.url, true)
}
