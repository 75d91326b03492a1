package app.ui.handlers

import android.database.MatrixCursor
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import app.storage.LibraryRepository
import app.util2.PrefKeys
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.cydaria.MainActivity
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

/**
 * Main search box: typed text fetches suggestions (at most ten rows for SuggestionCursorAdapter);
 * a submitted query opens a search list in the home tab.
 */
class SearchQueryTextListener(private val activity: MainActivity) : SearchView.OnQueryTextListener {
    // Built as Volley.newRequestQueue builds it on API 9+ (that helper also names the Apache HTTP
    // client, which newer Android releases leave out).
    private val queue: RequestQueue by lazy {
        RequestQueue(DiskBasedCache(java.io.File(activity.cacheDir, "volley")), BasicNetwork(HurlStack())).apply { start() }
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Empty text sends no request and keeps the last suggestion list.
        if (newText.isNotBlank()) {
            val url = app.download.AppConfig.serverAddress(PrefKeys.suggestionsUrl.value) + URLEncoder.encode(newText.replace("\r", ""), "UTF-8")
            queue.add(JsonArrayRequest(url, { response: JSONArray ->
                // An answer for older text, arriving after a newer request, is dropped.
                if (activity.searchView?.query?.toString() != newText) return@JsonArrayRequest
                try {
                    val suggestions = response[1] as JSONArray
                    val cursor = MatrixCursor(arrayOf("_id", "suggestion", "type"))
                    var id = 0
                    for (i in 0 until 10) {
                        if (suggestions.isNull(i)) continue
                        cursor.addRow(arrayOf(id++.toString(), suggestions[i].toString(), "suggestion"))
                    }
                    activity.searchView?.suggestionsAdapter = SuggestionCursorAdapter(activity, cursor)
                } catch (ignored: JSONException) {
                }
            }, null))
        }
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        activity.searchView?.clearFocus()
        // A search asks for the search interstitial (remote config "aci sc"); it shows once loaded.
        activity.interstitialPolicy?.ensureLoaded()
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // A stored, fresh list for this keyword is reopened by its id; -1 loads it online.
            val id = LibraryRepository.findPlaylistIdByName(query)?.let { MainActivity.checkRefreshInterval(activity, it, null) }
            val isInDb = id != null && id != -1L
            withContext(Dispatchers.Main) {
                val fragment = activity.createSearchFragment()
                val data = Bundle()
                data.putString("keyword", query)
                data.putInt("type", if (isInDb) 1 else 5)
                data.putLong("id", id ?: -1L)
                data.putInt("searchType", 0)
                data.putInt("page", 1)
                fragment.arguments = data
                activity.viewPager!!.currentItem = AppHolder.getInstance().tabPositions[0]
                activity.homeTab!!.setFragment(fragment)
            }
        }
        return false
    }
}
