/*
 * Binds search-suggestion rows from a MatrixCursor. Each row reads a "type" and a "suggestion"
 * column, picks a gray icon by type and shows the text. Both of the row's click targets go through
 * SuggestionClickListener to the activity's search view.
 */
package app.ui2

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.adapters.CursorHolder
import app.ui3.ColorCompat
import com.cydaria.MainActivity
import freemusic.player.R

class SearchSuggestionAdapter(
    private val activity: MainActivity,
    cursor: MatrixCursor
) : CursorHolder(activity, cursor, false) {

    override fun bindView(view: View, context: Context, cursor: Cursor) {

        val suggestView = view.findViewById<TextView>(R.id.suggest)
        val typeIncatorView = view.findViewById<ImageView>(R.id.history_indicator)

        // getColumnIndexOrThrow throws if the cursor has no "type" column; the same holds for
        // "suggestion" below.
        val type = cursor.getString(cursor.getColumnIndexOrThrow("type"))


        // Only "hot" and "history" get their own icons; any other value, null included, falls back
        // to the search icon.
        if (type == "hot") {
            typeIncatorView.setImageResource(R.drawable.ic_whatshot_white_18dp)
        } else if (type == "history") {
            typeIncatorView.setImageResource(R.drawable.ic_history_black_18dp)
        } else {
            typeIncatorView.setImageResource(R.drawable.ic_search_white_18dp)
        }

        typeIncatorView.setColorFilter(ColorCompat.getColor(context, R.color.gray))

        val putSearchView = view.findViewById<ImageView>(R.id.put_in_search_box)

        val suggestion = cursor.getString(cursor.getColumnIndexOrThrow("suggestion"))
        suggestView.text = suggestion

        // The listener reads suggestView's text at click time; index 0 marks the text itself and 1
        // the put-in-search-box icon.
        suggestView.setOnClickListener(SuggestionClickListener(activity, suggestView, 0))
        putSearchView.setOnClickListener(SuggestionClickListener(activity, suggestView, 1))

    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        // attachToRoot is false, so parent only supplies layout params and the view is not added
        // to it here.
        return LayoutInflater.from(context).inflate(R.layout.search_suggestion_list_item, parent, false)
    }
}
