/*
 * Turns a JSON array response into search suggestions. Up to ten entries from its second element
 * and then eight entries from MainActivity.suggestions go into one MatrixCursor, which is set on
 * the activity's search view. The listener is read under mLock and must be a
 * MainActivityNavigator.
 */
package app.search

import android.database.MatrixCursor
import android.util.Log
import app.ui.handlers.MainActivityNavigator
import app.ui.handlers.SuggestionCursorAdapter
import com.cydaria.MainActivity
import java.io.UnsupportedEncodingException
import org.json.JSONArray
import org.json.JSONException
import v2.j_2
import v2.l_2
import v2.n_2

abstract class SuggestionRequest<T>(method: String?, listener: l_2.b_2<T>?, errorListener: l_2.a_2?) : j_2<T>(method, errorListener) {
    var listener: l_2.b_2<T>? = listener
    val mLock: Any = Any()
    val body: String? = null
    final override fun e(): String? {
        return contentType
    }

    @Deprecated("")
    final override fun g(): ByteArray? {
        return d()
    }

    /**
     * Yields null when body is null or when utf-8 is unsupported.
     */
    final override fun d(): ByteArray? {
        try {
            return body?.toByteArray(charset("utf-8"))
        } catch (uee: UnsupportedEncodingException) {
            Log.wtf("Volley", n_2.a("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8"))
            return null
        }
    }
    final override fun b(response: T) {
        var listener: l_2.b_2<T>?
        synchronized(mLock) { listener = this.listener }
        if (listener != null) {
            val activity = (listener as MainActivityNavigator).activity
            val array = response as JSONArray
            try {
                // A response with no second element raises JSONException, which is caught and
                // leaves the search view's adapter unchanged.
                val suggestions = array[1] as JSONArray
                val cols = arrayOf("_id", "suggestion", "type")
                val cursor = MatrixCursor(cols)
                var id = 0
                // Indexes 0 to 9 are checked, and isNull is also true past the array's end, so a
                // shorter list gives fewer rows.
                for (i in 0 until 10) {
                    if (suggestions.isNull(i)) {
                        continue
                    }
                    // Ids keep counting across both loops. For example, three suggestions take ids
                    // 0 to 2 and the hot rows take 3 to 10.
                    cursor.addRow(arrayOf(id++.toString(), suggestions[i].toString(), "suggestion"))
                }
                // MainActivity.suggestions needs at least eight entries here.
                for (i in 0..7) {
                    cursor.addRow(arrayOf(id++.toString(), MainActivity.suggestions[i], "hot"))
                }
                activity.searchView!!.suggestionsAdapter =
                        SuggestionCursorAdapter(activity, cursor)
            } catch (ignored: JSONException) {
            }
        }
    }

    companion object {
        val contentType = String.format("application/json; charset=%s", "utf-8")
    }
}
