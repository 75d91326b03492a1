/*
 * Stand-in for the hosts of downloadable audio files (a podcast's episode URL, the file a track's download
 * path names). It is not any of those hosts: it serves, under https://<host>/<path>, the bytes a run or test
 * registers, with the whole file's Content-Length. A file registered as cut off sends only its first half and
 * closes the connection, as a dropped download does.
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MediaFileStandIn {
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> cutOff = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> hosts = new ConcurrentHashMap<>();

    /** Serves bytes as https://host/path (path starts with '/'); returns that outside address. */
    public static String file(String host, String path, byte[] bytes, boolean cutHalfWay) throws IOException {
        files.put("/" + host + path, bytes);
        cutOff.put("/" + host + path, cutHalfWay);
        if (hosts.putIfAbsent(host, true) == null) {
            StandInServer.serve(host, exchange -> {
                String key = exchange.getRequestURI().getPath();
                byte[] body = files.get(key);
                if (body == null) {
                    StandInServer.answer(exchange, 404, "text/plain", "");
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                if (cutOff.get(key)) {
                    out.write(body, 0, body.length / 2);
                    out.flush();
                    // closes the connection with half of the announced length sent
                    exchange.close();
                    return;
                }
                out.write(body);
                out.close();
            });
        }
        return "https://" + host + path;
    }
}
