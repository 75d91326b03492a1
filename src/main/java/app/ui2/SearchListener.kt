/*
 * Drives the search box. A non-blank query sends a suggestions request through a shared request
 * queue that is created on first use. A blank query fills the suggestion list with recent searches
 * followed by eight preset searches. Picking a suggestion loads it as a track in a global
 * coroutine on the background pool, and submitting a query hands it to MainActivity. Both text
 * handlers return false, which leaves the SearchView's default handling in place.
 */
package app.ui2

import android.database.MatrixCursor
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.w2_2
import app.data.tracks.loadSuggestedTrack
import app.home.AdEventListenerHolder
import app.home.ResultEntry
import app.media.query.DatabaseProvider
import app.util.AppUtils
import app.util2.PrefKeys
import app.util2.ThreadPools
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import java.net.URLEncoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import text.MessageSender
import volley.Request
import volley.RequestQueue
import volleytoolbox.StringRequest

internal class SearchListener constructor(private val activity: MainActivity) : AdEventListenerHolder,
    SearchView.OnQueryTextListener, w2_2 {
    override fun onItemSelected(text: String?, id: Long, entry: ResultEntry) {
        if (text != null) {
            GlobalScope.launch(ThreadPools.background) {
                loadSuggestedTrack(text, activity, id, entry)
            }
        }
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // all() is true for an empty string, so an empty query also takes the suggestion-list
        // branch.
        if (!newText.all { it.isWhitespace() }) {
            // Carriage returns are stripped and the text is URL-encoded as UTF-8, then joined onto
            // the suggestions URL read from preferences.
            val encodedQuery: String = MessageSender.concat(
                PrefKeys.suggestionsUrl.value as String?,
                URLEncoder.encode(newText.replace("\r", ""), "UTF-8")
            )
            val request: Request = StringRequest(encodedQuery,
                MainActivityDialogHandler(activity, 6),
                MainActivityDialogHandler(activity as MainActivity, 7)
            )
            // This local shadows the activity property for the rest of the branch. It is the
            // application object, whose appSettings field holds the request queue, created only
            // the first time it is null.
            val activity: BaseApplication = AppUtils.getApp()
            if (activity.appSettings == null) activity.appSettings = DatabaseProvider.createRequestQueue(
                activity.applicationContext
            )

            val queue: RequestQueue = activity.appSettings!!

            // Enqueue the request: register it, number it, then hand it to the network or cache queue.
            request.requestQueue = queue
            // The shared request set is updated inside a lock on the set itself.
            synchronized(queue.currentRequests) { queue.currentRequests.add(request) }
            // Each queue gives out increasing sequence numbers, and these set the request's order.
            request.sequence = queue.sequenceGenerator.incrementAndGet()
            request.addMarker("add-to-queue")
            queue.notifyRequestAdded()
            // Requests not marked as cacheable skip the cache queue and go straight to the network
            // queue.
            if (!request.shouldCache) queue.networkQueue.add(request)
            else queue.cacheQueue.add(request)
        } else {
            // cursor is the running _id across both loops. For example, with 3 recent searches,
            // ids 0–2 are "history" rows and ids 3–10 are "hot" rows.
            var cursor = 0

            val columns: Array<String> =
                arrayOf("_id", "suggestion", "type")
            val matrixCursor = MatrixCursor(columns)
            for (suggestion: String in activity.recentSearches) {
                matrixCursor.addRow(arrayOf<Any>(cursor.toString(), suggestion, "history"))
                ++cursor
            }
            val defaultSearches = MainActivity.suggestedSearches
            // Exactly eight presets are read, so suggestedSearches must hold at least eight
            // entries.
            for (i in 0 until 8) {
                matrixCursor.addRow(arrayOf<Any>(cursor.toString(), defaultSearches[i], "hot"))
                ++cursor
            }

            // searchView must already be set, as setupSearch does, or this line throws.
            val menuItem: SearchView = activity.searchView!!
            menuItem.suggestionsAdapter = SearchSuggestionAdapter(activity, matrixCursor)
        }
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        MainActivity.dispatchSearch(activity as MainActivity, query)

        val x: Boolean = BaseApplication.isFirstLaunch

        return false
    }
}
