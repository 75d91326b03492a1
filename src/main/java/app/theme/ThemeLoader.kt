package app.theme

import app.http2.Response
import com.cydaria.gui.mediabrowser.tabs.themes.RemoteTheme

class ThemeLoader(private val source: MainApi) {
    /**
     * A thrown error, unsuccessful meta or null body all give an empty list.
     */
    suspend fun fetchThemes() = runCatching {
        val response = source.getThemes() as Response
        if (response.meta.success) {
            response.body as List<RemoteTheme>? ?: emptyList()
        } else {
            emptyList()
        }
    }.getOrDefault(emptyList())
}
