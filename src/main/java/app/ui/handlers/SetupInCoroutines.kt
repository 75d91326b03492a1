/*
 * Creates a Google sign-in client, then sets up the activity's SearchView, both on the main
 * thread. The client is created only when Play Services reports SUCCESS; it requests email plus
 * the YouTube read-only scope. The SearchView step wires close, suggestion and query listeners and
 * a layout listener on the dropdown anchor. It also attaches searchable info, then checks the
 * sign-in result and refreshes the options menu.
 */
package app.ui.handlers

import android.app.SearchManager
import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView
import app.ui2.DropDownLayoutListener
import com.cydaria.MainActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.runSetupInCoroutines() {
    val availability = GoogleApiAvailability.getInstance()
    if (availability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).run {
            requestEmail()
            requestScopes(Scope("https://www.googleapis.com/auth/youtube.readonly"))
            build()
        }
        // enableAutoManage ties the client to this activity's lifecycle and must run on the main
        // thread.
        withContext(Dispatchers.Main) {
            // The client is assigned only on this branch, so without Play Services it keeps
            // whatever value it had.
            googleApiClient = GoogleApiClient.Builder(this@runSetupInCoroutines)
                .enableAutoManage(this@runSetupInCoroutines, null)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build()
        }
    }

    // Fetched here, off the UI block, and used only for setSearchableInfo below.
    val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

    // Final configuration on the UI thread
    withContext(Dispatchers.Main) {
        searchView = SearchView(this@runSetupInCoroutines)
        configureSearchView()

        val closeListener = MainActivityNavigator(this@runSetupInCoroutines)
        searchView!!.setOnCloseListener(closeListener)
        configureSearchView()
        searchView!!.isFocusable = true
        // Setting isIconified to false expands the view so the focus request lands on the text
        // field.
        searchView!!.isIconified = false
        searchView!!.requestFocusFromTouch()
        searchView!!.setOnSuggestionListener(TrackPage(this@runSetupInCoroutines))
        searchView?.setOnQueryTextListener(SearchQueryTextListener(this@runSetupInCoroutines))

        val searchText = searchView!!.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)
        // The anchor id is resolved inside the SearchView, and the result may be null, hence the
        // check before adding the listener.
        val dropDownAnchor = searchView!!.findViewById<View>(searchText.dropDownAnchor)

        if (dropDownAnchor != null) {
            dropDownAnchor.addOnLayoutChangeListener(DropDownLayoutListener(dropDownAnchor, searchText, this@runSetupInCoroutines))
        }

        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        // Runs after the client step whether or not Play Services was available.
        this@runSetupInCoroutines.checkGoogleSignInResult()
        // Asks for the options menu to be recreated once the search view is in place.
        this@runSetupInCoroutines.invalidateOptionsMenu()
    }
}
