/*
 * Stand-in for the app's own charts server, which keeps the online playlists (the "new music" list per language
 * code under /t/te/<code>, read by app.playlist.PlaylistUtil). It is not that server: it answers every
 * /t/te/<code> with the playlist a run or test gives, in the playlist file format the app reads: lines of
 * tab-separated fields ending in CRLF (a header whose fifth field is the name, then per track: URL, stream site,
 * description, artist, image, home page, date, duration in seconds), XOR-ed with the app's file key.
 */
package standin;

import app.download.Codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class ChartsStandIn {
    private static volatile byte[] file = new byte[0];
    private static volatile int requests;

    /** One track line's fields, in file order. */
    public static String[] track(String url, int site, String description, String artist, String image,
                                 String home, String date, int seconds) {
        return new String[]{url, String.valueOf(site), description, artist, image, home, date, String.valueOf(seconds)};
    }

    /** Serves the playlist named name with these tracks for every language code. */
    public static void playlist(String name, List<String[]> tracks) throws IOException {
        StringBuilder text = new StringBuilder("charts\t0\t\t\t").append(name).append("\r\n");
        for (String[] fields : tracks) text.append(String.join("\t", fields)).append("\r\n");
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        Codec.xor(bytes, Codec.key());
        file = bytes;
        requests = 0;
        StandInServer.serve("t/te", exchange -> {
            requests++;
            StandInServer.answer(exchange, 200, "application/octet-stream", file);
        });
    }

    /** How many times the playlist was fetched since it was given. */
    public static int requests() {
        return requests;
    }
}
