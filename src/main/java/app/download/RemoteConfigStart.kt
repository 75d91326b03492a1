package app.download

import androidx.lifecycle.lifecycleScope
import com.cydaria.MainActivity
import kotlinx.coroutines.launch

/** Starts the remote config load of the main screen (loadConfig: fetched, cached, applied and posted). */
fun startRemoteConfig(activity: MainActivity) {
    activity.lifecycleScope.launch { loadConfig(activity, {}, {}) }
}
