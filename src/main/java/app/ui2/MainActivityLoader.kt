/*
 * Runs MainActivityLoadTask for the given activity on the main dispatcher whenever this suspend
 * function is invoked.
 */
package app.ui2

import com.cydaria.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainActivityLoader(private val activity: MainActivity) : suspend () -> Unit {
  override suspend fun invoke() {
    withContext(Dispatchers.Main, MainActivityLoadTask(activity))
  }
}
