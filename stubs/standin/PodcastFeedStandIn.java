/*
 * Stand-in for the podcast feed hosts of the home tab's feed cards (feeds.feedburner.com,
 * podrunner.wm.wizzard.tv, www.monstercat.com, ...), read by SourceLoader as source type 11. It is not any
 * of them: under http(s)://<host>/<path> it answers an RSS 2.0 document (channel title, description and
 * image, then one <item> per episode with title, description, itunes:author, itunes:duration and an
 * <enclosure url>) built from the episodes a run or test registers. A feed registered as failing answers
 * HTTP 500.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PodcastFeedStandIn {
    /** One episode of a feed. */
    public static final class Episode {
        public final String title, author, duration, audioUrl;

        public Episode(String title, String author, String duration, String audioUrl) {
            this.title = title;
            this.author = author;
            this.duration = duration;
            this.audioUrl = audioUrl;
        }
    }

    private static final class Feed {
        String title, image;
        List<Episode> episodes;
        boolean failing;
    }

    private static final Map<String, Feed> feeds = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> hosts = new ConcurrentHashMap<>();
    /** How many times each feed ("host/path") was asked for. */
    public static final Map<String, Integer> requests = new ConcurrentHashMap<>();

    /** Serves the episodes as the feed at https://host/path (path starts with '/'); returns that address. */
    public static String feed(String host, String path, String title, String image, List<Episode> episodes) throws IOException {
        Feed feed = new Feed();
        feed.title = title;
        feed.image = image;
        feed.episodes = new ArrayList<>(episodes);
        return register(host, path, feed);
    }

    /** The feed at https://host/path answers HTTP 500. */
    public static String failing(String host, String path) throws IOException {
        Feed feed = new Feed();
        feed.failing = true;
        return register(host, path, feed);
    }

    private static String register(String host, String path, Feed feed) throws IOException {
        feeds.put(host + path, feed);
        if (hosts.putIfAbsent(host, true) == null) {
            StandInServer.serve(host, exchange -> {
                String key = exchange.getRequestURI().getPath().substring(1);
                requests.merge(key, 1, Integer::sum);
                Feed f = feeds.get(key);
                if (f == null) {
                    StandInServer.answer(exchange, 404, "text/plain", "");
                } else if (f.failing) {
                    StandInServer.answer(exchange, 500, "text/plain", "");
                } else {
                    StandInServer.answer(exchange, 200, "application/rss+xml; charset=utf-8", rss(f));
                }
            });
        }
        return "https://" + host + path;
    }

    private static String rss(Feed f) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel>")
                .append("<title>").append(esc(f.title)).append("</title>")
                .append("<description>").append(esc(f.title)).append("</description>")
                .append("<itunes:image href=\"").append(esc(f.image)).append("\"/>");
        for (Episode e : f.episodes) {
            xml.append("<item><title>").append(esc(e.title)).append("</title>")
                    .append("<description>").append(esc(e.title)).append("</description>")
                    .append("<itunes:author>").append(esc(e.author)).append("</itunes:author>")
                    .append("<itunes:duration>").append(esc(e.duration)).append("</itunes:duration>");
            // An episode without audio has no enclosure.
            if (e.audioUrl != null) xml.append("<enclosure url=\"").append(esc(e.audioUrl)).append("\" type=\"audio/mpeg\"/>");
            xml.append("</item>");
        }
        return xml.append("</channel></rss>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
