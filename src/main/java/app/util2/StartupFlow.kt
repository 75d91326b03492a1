package app.util2

import android.os.Build
import android.provider.Settings
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun startupFlow(
    activity: MainActivity?,
    onOverlayGranted: suspend () -> Unit,
    onOverlayDenied: suspend () -> Unit
) {
    // A null activity counts as having no overlay permission.
    val canDrawOverlays = activity != null &&
        (Build.VERSION.SDK_INT < 23 || (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(
            activity
        )))
    if (canDrawOverlays) {
        Options.pip = false
    } else {
        // Without overlay permission, picture-in-picture is enabled only on API 26 and above.
        Options.pip = Build.VERSION.SDK_INT >= 26
    }
    // The timeout equals the delay, so a result may be null. Any result other than true runs the
    // denied callback first, waits up to 5 s, then runs the granted one.
    val result = withTimeoutOrNull(2500L) { delayedActivityJob(activity, 2500L) }
    if (result != true) {
        onOverlayDenied()
        withTimeoutOrNull(5000L) { activityDelayJob(activity) }
        onOverlayGranted()
    } else {
        onOverlayGranted()
        onOverlayDenied()
    }
}
