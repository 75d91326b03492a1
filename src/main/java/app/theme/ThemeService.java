/*
 * Retrofit endpoint that fetches the remote theme list from theme.json, relative to the client's
 * base URL, as a suspending call.
 */
package app.theme;

import retrofit2.Response;
import retrofit2.http.GET;

import com.cydaria.gui.mediabrowser.tabs.themes.RemoteTheme;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ThemeService {

    @GET("theme.json")
    Object fetchThemes(
            Continuation<? super Response<List<RemoteTheme>>> continuation);
}
