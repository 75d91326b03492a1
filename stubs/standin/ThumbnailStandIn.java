/*
 * Stand-in for the image hosts the home tab and the lists load thumbnails from (i.ytimg.com,
 * images.hearthis.at, the is*-ssl.mzstatic.com artwork hosts, img.discogs.com, ...). It is not any of them:
 * for each host the run names it answers every image path with the image bytes the run gives it, and it
 * keeps the paths asked for, in order.
 */
package standin;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThumbnailStandIn {
    /** The addresses asked for ("host/path"), in the order the requests came. */
    public static final List<String> requested = new CopyOnWriteArrayList<>();

    /** Serves image (PNG or JPEG bytes) for every path on host. */
    public static void serve(String host, byte[] image) throws IOException {
        StandInServer.serve(host, exchange -> {
            requested.add(exchange.getRequestURI().getPath().substring(1));
            boolean png = image.length > 1 && (image[0] & 0xff) == 0x89 && image[1] == 'P';
            StandInServer.answer(exchange, 200, png ? "image/png" : "image/jpeg", image);
        });
    }
}
