/*
 * Filters autocomplete data on the filter's worker thread and publishes the matches back to the
 * adapter it was built for. A CursorAdapter source runs its own query and swaps in the new cursor.
 * An AutocompleteAdapter source is scanned through allItems for case-insensitive substring matches
 * on a title or name, then cleared and refilled with those matches. performFiltering fills
 * FilterResults that publishResults later reads, so both must agree on the value type for each
 * mode.
 */
package app.ui.adapters

import android.database.Cursor
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.cursoradapter.widget.CursorAdapter
import app.dialog.AutocompleteAdapter
import app.dialog.NameValuePair
import app.model.PlaylistIdHolder
import com.cydaria.yt.YouTubePlayList
import java.util.Locale

/**
 * [type] 0 queries a [CursorSource]; the other types filter the items of an
 * [AutocompleteAdapter] by their title or name.
 */
class SearchFilter : Filter {
    /**
     * For every type except 0 this must be an AutocompleteAdapter, since each of those branches
     * casts it to that class.
     */
    val source:Any
    /**
     * 0 selects cursor queries, 1 NameValuePair items, 2 YouTubePlayList items, and any other
     * value PlaylistIdHolder items.
     */
    val type: Int
    constructor(cursorSource: CursorAdapter){
        type=0
        source=cursorSource
    }
    /**
     * Every item in the adapter's allItems must be of the class the chosen type expects, because
     * each branch casts every item.
     */
    constructor(adapter: ArrayAdapter<*>, type: Int){
        this.source=adapter
        this.type=type
    }
    /**
     * For type 0 the cursor adapter converts the row itself; for every type except 0 and 1 the
     * title or name must be non-null.
     */
    override fun convertResultToString(resultValue: Any?): CharSequence? {
        return when (this.type) {
            0 ->
                CursorAdapter::class.java.cast(source).convertToString(Cursor::class.java.cast(resultValue))
            1 ->
                NameValuePair::class.java.cast(resultValue).title
            2 ->
                YouTubePlayList::class.java.cast(resultValue).title!!
            else -> {
                PlaylistIdHolder::class.java.cast(resultValue).name!!
            }
        }
    }
    /**
     * An empty constraint matches every item, since any string contains "". A null constraint
     * becomes the text "null" through toString.
     */
    override fun performFiltering(constraint: CharSequence?):FilterResults{
        return FilterResults().also{f->
            when(this.type){
                0-> {
                    // A null cursor is reported as zero results with null values, which
                    // publishResults then ignores.
                    CursorAdapter::class.java.cast(source).runQueryOnBackgroundThread(constraint).also{
                        if (it != null) {
                            f.count=it.count
                            f.values=it
                        }
                        else {
                            f.count=0
                            f.values=null
                        }
                    }
                }
                1->{
                    val adapter=AutocompleteAdapter::class.java.cast(source)
                    // Matches are collected in a new list, and that list object is returned as
                    // values.
                    val matches = ArrayList<NameValuePair>()
                    for(item in adapter.allItems){
                        val entry = item as NameValuePair
                        // Both sides are lowercased with the default locale before the substring
                        // test, so the title "Rock" matches "roc".
                        val lowerCase = entry.title.lowercase(Locale.getDefault())
                        val lowerCase2 = constraint.toString().lowercase(Locale.getDefault())
                        if(lowerCase.contains(lowerCase2, false)){
                            matches.add(entry)
                        }
                    }
                    f.also{
                        it.values = matches
                        it.count = matches.size
                    }
                }
                2->{
                    val adapter=AutocompleteAdapter::class.java.cast(source)
                    val matches = ArrayList<YouTubePlayList>()
                    for(item in adapter.allItems){
                        val playList = item as YouTubePlayList
                        val title = playList.title
                        // Playlists without a title are skipped rather than matched.
                        if(title!=null) {
                            if (title.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault()), false)) {
                                matches.add(playList)
                            }
                        }
                    }
                    f.also{
                        it.values = matches
                        it.count = matches.size
                    }
                }
                else ->{
                    val adapter=AutocompleteAdapter::class.java.cast(source)
                    val matches = ArrayList<PlaylistIdHolder>()
                    for(item in adapter.allItems){
                        val holder = item as PlaylistIdHolder
                        // Unlike type 2, a null name is not skipped here; the non-null assertion
                        // throws instead.
                        val lowerCase = holder.name!!.lowercase(Locale.getDefault())
                        val lowerCase2 = constraint.toString().lowercase(Locale.getDefault())
                        if(lowerCase.contains(lowerCase2, false)){
                            matches.add(holder)
                        }
                    }
                    f.also{
                        it.values = matches
                        it.count = matches.size
                    }
                }
            }
        }
    }
    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        when (this.type) {
            0 -> {
                val cursorSource = CursorAdapter::class.java.cast(source)
                val oldCursor = cursorSource.cursor
                // The cursor is swapped only when the query produced a different one, and
                // changeCursor also closes the old cursor.
                if (results.values != null && results.values !== oldCursor) {
                    cursorSource.changeCursor(results.values as Cursor)
                }
            }
            1 -> {
                // Reads the list the matching branch of performFiltering stored, which for every
                // type except 0 is never null.
                val result = results.values as ArrayList<NameValuePair>
                val ac = AutocompleteAdapter::class.java.cast(source)
                // Clears the shown items and adds each match, calling notifyDataSetChanged after
                // every add, so with no matches this loop makes no such call.
                ac.clear()
                for (item in result) {
                    ac.add(item)
                    ac.notifyDataSetChanged()
                }
            }
            2 -> {
                val result = results.values as ArrayList<YouTubePlayList>
                val ac = AutocompleteAdapter::class.java.cast(source)
                ac.clear()
                for (item in result) {
                    ac.add(item)
                    ac.notifyDataSetChanged()
                }
            }
            else -> {
                val result = results.values as ArrayList<PlaylistIdHolder>
                val ac = AutocompleteAdapter::class.java.cast(source)
                ac.clear()
                for (item in result) {
                    ac.add(item)
                    ac.notifyDataSetChanged()
                }
            }
        }
    }
}
