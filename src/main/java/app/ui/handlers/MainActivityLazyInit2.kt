/*
 * Runs the activity's initUi on the main dispatcher, whatever dispatcher the caller suspends on.
 */
package app.ui.handlers

import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainActivityLazyInit2(private val target: MainActivity) : suspend () -> Unit {
    override suspend fun invoke() {
        val activity: MainActivity = target
        withContext(Dispatchers.Main) {
            activity.initUi()
        }
    }
}
