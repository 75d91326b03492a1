/*
 * Click handler for a suggestion row: with either index, it puts the TextView's current text into
 * the activity's search view and submits it.
 */
package app.ui2

import android.view.View
import android.widget.TextView
import com.cydaria.MainActivity

class SuggestionClickListener(private val activity: MainActivity, private val textView: TextView, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> {
                activity.searchView!!.setQuery(textView.getText(), true)
            }
            else -> {
                activity.searchView!!.setQuery(textView.getText(), true)
            }
        }
    }

}
