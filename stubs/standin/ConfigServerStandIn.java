/*
 * Stand-in for the app's remote config server (BaseApplication.getConfigUrl, read by app.download.fetchRemoteConfig).
 * It is not that server: at the stand-in server's root it answers the config lines a run or test gives
 * ("key value ..." per line, e.g. "izf <id>", "lpw 1", "bkw <name>"), encoded as the app's config files are
 * (app.download.Codec.encode: XOR with the file key, then Base64). A config set as failing answers HTTP 500.
 */
package standin;

import app.download.Codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ConfigServerStandIn {
    private static volatile String body = "";
    private static volatile boolean failing;
    private static volatile int requests;

    /** Serves these config lines (or HTTP 500 when failing); returns the body as sent. */
    public static String config(String lines, boolean fail) throws IOException {
        body = Codec.encode(lines.getBytes(StandardCharsets.UTF_8));
        failing = fail;
        requests = 0;
        StandInServer.serve("", ConfigServerStandIn::handle);
        return body;
    }

    /** The server root: the config at "/", the suggestions stand-in (which shares the root) at any other path. */
    static void handle(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/")) {
            SuggestionsStandIn.handle(exchange);
            return;
        }
        requests++;
        if (failing) StandInServer.answer(exchange, 500, "text/plain", "");
        else StandInServer.answer(exchange, 200, "text/plain", body);
    }

    /** How many times the config was asked for since it was given. */
    public static int requests() {
        return requests;
    }
}
