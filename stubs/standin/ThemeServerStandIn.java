/*
 * Stand-in for the app's theme server (its hidden address, where the Themes tab's Retrofit ThemeService asks
 * for "theme.json"). It is not that server: it answers GET /theme.json on the stand-in server with the JSON
 * array of themes (name, type "dark"/"light", background image address) that a run or test gives it.
 */
package standin;

import com.cydaria.gui.mediabrowser.tabs.themes.RemoteTheme;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ThemeServerStandIn {
    private static final List<RemoteTheme> themes = new ArrayList<>();

    /** Serves these themes as theme.json from now on; returns the stand-in server's address. */
    public static synchronized String serve(List<RemoteTheme> given) throws IOException {
        synchronized (themes) {
            themes.clear();
            themes.addAll(given);
        }
        StandInServer.serve("theme.json", exchange -> {
            String body;
            synchronized (themes) {
                body = new Gson().toJson(themes);
            }
            StandInServer.answer(exchange, 200, "application/json", body);
        });
        return StandInServer.start();
    }
}
