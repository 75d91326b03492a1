package app.ui.handlers

import androidx.appcompat.widget.SearchView
import com.cydaria.MainActivity

/** Suggestion taps on the main search box: the tapped row's text is submitted as the query. */
class TrackPage(private val activity: MainActivity) : SearchView.OnSuggestionListener {
    override fun onSuggestionSelect(position: Int): Boolean = false

    override fun onSuggestionClick(position: Int): Boolean {
        val searchView = activity.searchView ?: return false
        val cursor = searchView.suggestionsAdapter?.cursor ?: return false
        if (!cursor.moveToPosition(position)) return false
        searchView.setQuery(cursor.getString(cursor.getColumnIndexOrThrow("suggestion")), true)
        return true
    }
}
