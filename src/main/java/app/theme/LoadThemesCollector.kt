/*
 * Emits the view model's repository theme list once into a LiveData builder scope.
 */
package app.theme

import androidx.lifecycle.LiveDataScope
import com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel

class LoadThemesCollector(private val viewModel: ThemeViewModel) {
    suspend fun collect(scope: LiveDataScope<Any?>) {
        scope.emit(viewModel.themeRepository.themes)
    }
}
