/*
 * Prepares sign-in and search for the activity. When Google Play services report SUCCESS, sign-in
 * options asking for the email and one extra scope are built and applied on the main thread.
 * Search setup with the system SearchManager then runs on the main thread either way.
 */
package app.ui2

import android.app.SearchManager
import android.content.Context
import com.cydaria.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Scope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun signInAndSearchSetupCoroutine(activity: MainActivity) {
    val availability = GoogleApiAvailability.getInstance()
    // Any result other than SUCCESS skips sign-in setup but not search setup.
    if (availability.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/youtube.readonly"))
            .build()
        withContext(Dispatchers.Main) {
            applySignInOptionsCoroutine(activity, options)
        }
    }

    val searchService = activity.getSystemService(Context.SEARCH_SERVICE)
    val searchManager = searchService as SearchManager
    // Runs after the sign-in step, so sign-in options are applied before search is set up.
    withContext(Dispatchers.Main) {
        setupSearchCoroutine(activity, searchManager)
    }
}
