/*
 * Creates the activity's search view and wires its handlers. Closing the view goes to
 * MainActivityDialogHandler mode 4, and suggestion clicks and query text each go to their own
 * SearchListener. A layout listener is added to the text field's drop-down anchor. Finally it
 * binds the searchable configuration for the activity's component, fetches the sign-in result and
 * rebuilds the options menu.
 */
package app.ui2

import android.app.SearchManager
import android.view.View
import android.widget.AutoCompleteTextView
import com.cydaria.MainActivity
import com.onesignal.R
import widgets.FolderSearchView

fun setupSearch(
    activity: MainActivity,
    searchManager: SearchManager,
) {
    // This must be assigned first, because every later line dereferences searchView, mostly with
    // !!.
    activity.searchView = FolderSearchView(activity)
    activity.configureSearchView()

    activity.searchView!!.setOnCloseListener(MainActivityDialogHandler(activity, 4))
    activity.configureSearchView()
    activity.searchView!!.setFocusable(true)
    activity.searchView!!.setIconified(false)
    activity.searchView!!.requestFocusFromTouch()
    activity.searchView!!.setOnSuggestionListener(SearchListener(activity))
    activity.searchView?.setOnQueryTextListener(SearchListener(activity))
    val view: AutoCompleteTextView = activity.searchView!!.findViewById(R.id.search_src_text)
    // The anchor id may not match any view, so the layout listener is attached only when one is
    // found.
    val view2: View? = activity.searchView!!.findViewById(view.dropDownAnchor)
    when {
        view2 != null -> view2.addOnLayoutChangeListener(DropDownLayoutListener(view2, view, activity))
    }
    activity.searchView?.setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
    activity.fetchSignInResult()
    activity.invalidateOptionsMenu()
}
