/*
 * Hops to the main dispatcher before the service bind runs, so bindService is called on the main
 * thread.
 */
package app.ui2

import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartPlayerCoroutine(
    private val activity: MainActivity,
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            BindPlayerServiceCoroutine(activity).run()
        }
    }
}
