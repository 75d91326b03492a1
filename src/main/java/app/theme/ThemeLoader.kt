/*
 * Fetches remote themes from the service and returns an empty list on an unsuccessful response, a
 * null body or any thrown exception.
 */
package app.theme

import com.cydaria.gui.mediabrowser.tabs.themes.RemoteTheme

class ThemeRepository(private val source: ThemeService) {
    suspend fun fetchThemes() = runCatching {
        val response = source.fetchThemes()
        if (response.isSuccessful) {
            response.body() ?: emptyList<RemoteTheme>()
        } else {
            emptyList()
        }
    }.getOrDefault(emptyList())
}
