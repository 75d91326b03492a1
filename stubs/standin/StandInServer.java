/*
 * Stand-in for the outside servers the app talks to (YouTube, Jamendo, feeds, the app's own servers). It is not any
 * of those services: a small HTTP server on this machine (loopback, a free port) that a run or test starts, gives
 * its data, and points the app at through the settings Options.standInServer and Options.useStandInServers.
 * A request for https://host/path arrives here as /host/path; each outside host gets a handler (in this folder)
 * that answers in the format the app parses, from the data the run gave it.
 */
package standin;

import com.cydaria.components.options.Options;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static HttpServer server;

    /** Starts the server once and points the app's settings at it; returns its base address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        Options.standInServer = "http://localhost:" + server.getAddress().getPort() + "/";
        Options.useStandInServers = true;
        return Options.standInServer;
    }

    /** Answers the requests for one outside host (or a path on this server) with the handler. */
    public static synchronized void serve(String host, HttpHandler handler) throws IOException {
        start();
        try {
            server.removeContext("/" + host);
        } catch (IllegalArgumentException notServedYet) {
            // first handler for this host
        }
        server.createContext("/" + host, handler);
    }

    /** The query parameters of a request, decoded. */
    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Sends a whole answer and closes the exchange. */
    public static void answer(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void answer(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        answer(exchange, code, contentType, body.getBytes(StandardCharsets.UTF_8));
    }
}
