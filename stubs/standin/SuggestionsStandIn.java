/*
 * Stand-in for the search-suggestions service the toolbar search box asks as the user types (a Volley GET
 * of the suggestions address + the typed text, read by app.ui.handlers.SearchQueryTextListener). It is not
 * that service: the app's own address for it is hidden and empty, so AppConfig.serverAddress sends the
 * requests to this server's root, with the typed text ('+' for spaces) as the path. It answers the JSON
 * array the listener reads, [typed, [suggestion, ...]], with the phrases the run registers that start with
 * the typed text (case ignored), or contain it when none starts with it.
 */
package standin;

import org.json.JSONArray;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SuggestionsStandIn {
    private static final List<String> phrases = new CopyOnWriteArrayList<>();
    private static volatile boolean serving;

    /** Adds phrases the suggestions are chosen from and serves them. */
    public static synchronized void phrases(String... added) throws IOException {
        phrases.addAll(List.of(added));
        if (!serving) {
            serving = true;
            StandInServer.serve("", ConfigServerStandIn::handle);
        }
    }

    /** Suggestions for the typed text of the path (the config stand-in shares the server root and hands these on). */
    static void handle(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        String typed = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1), StandardCharsets.UTF_8).trim();
        String key = typed.toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (String p : phrases) if (p.toLowerCase(Locale.ROOT).startsWith(key)) found.add(p);
        if (found.isEmpty()) for (String p : phrases) if (p.toLowerCase(Locale.ROOT).contains(key)) found.add(p);
        StandInServer.answer(exchange, 200, "application/json; charset=utf-8",
                new JSONArray().put(typed).put(new JSONArray(found)).toString());
    }
}
