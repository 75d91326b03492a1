/*
 * Stand-in for the two searches of the player menu's "lyrics" (app.ui.handlers.LyricsSearchRunnable): the web search
 * whose non-blank answer makes its page the one LyricsActivity shows first, and the lyrics-site search whose answer
 * gives the lyrics page's address. It is not either service: their addresses are hidden and empty, so
 * AppConfig.serverAddress sends both to this server's root with the query (the track's title and artist) as the path.
 * For a track the run registers it answers the lyrics page the run gives, ended by a quote: the app's
 * ConfigParser.extractQuoted reads the text between its (hidden, here empty) marker and the next quote.
 */
package standin;

import java.io.IOException;

public final class LyricsSearchStandIn {
    /** Answers the searches for "title artist" with the lyrics page address. */
    public static void song(String title, String artist, String lyricsPage) throws IOException {
        StandInServer.serve((title + " " + artist).trim(), exchange ->
                StandInServer.answer(exchange, 200, "text/html; charset=utf-8", lyricsPage + "\" >" + title + "</a>"));
    }
}
