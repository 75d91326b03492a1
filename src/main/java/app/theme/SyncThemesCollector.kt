/*
 * Fetches remote themes on the shared thread-pool dispatcher, turns each into a URL-backed
 * ThemeItem, and emits the list to a LiveData builder scope.
 */
package app.theme

import androidx.lifecycle.LiveDataScope
import app.util2.ThreadPools
import com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel
import kotlinx.coroutines.withContext

class SyncThemesCollector(private val viewModel: ThemeViewModel) {
    suspend fun sync(scope: LiveDataScope<Any?>) {
        val repository = viewModel.themeRepository
        val result = withContext(ThreadPools.dispatcher) {
            // Each theme's id is 10 only when its type equals "dark" exactly, and 11 otherwise, so
            // "Dark" maps to 11.
            repository.loader.fetchThemes().map { theme ->
                // Remote themes have no string resource, so the name is used as is
                ThemeItem(
                    nameId = -1,
                    name = theme.name,
                    resourceId = null,
                    color = null,
                    url = theme.background,
                    id = if (theme.type == "dark") 10 else 11
                )
            }
        }
        scope.emit(result)
    }
}
