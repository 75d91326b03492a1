/*
 * Stand-in for the YouTube Data API v3 at www.googleapis.com that the playlist import reads (app.youtube.YouTubeListLoader
 * and PlaylistBatchLoader): GET /youtube/v3/channels?part=contentDetails&mine=true (the account's "likes" playlist),
 * /youtube/v3/playlists?part=snippet&mine=true (the account's playlists) and /youtube/v3/playlistItems?part=snippet
 * &playlistId=... (a playlist's videos), each paged by maxResults and pageToken, for the account whose OAuth token comes
 * as "Authorization: Bearer <token>". It is not that service: it answers, in the API's JSON format (the fields the
 * app's parsers read), from the accounts, playlists and videos the run gives it; an unknown token gets 401.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleApisStandIn {
    private static final String HOST = "www.googleapis.com/youtube/v3/";
    /** token -> id of the account's "likes" playlist */
    private static final Map<String, String> likes = new ConcurrentHashMap<>();
    /** token -> the account's own playlists, each {id, title} */
    private static final Map<String, List<String[]>> playlists = new ConcurrentHashMap<>();
    /** playlist id -> its videos, each {videoId, title} */
    private static final Map<String, List<String[]>> videos = new ConcurrentHashMap<>();
    private static volatile boolean serving;

    /** An account signed in with [token], whose liked videos are the playlist [likesId]. */
    public static void account(String token, String likesId) throws IOException {
        likes.put(token, likesId);
        playlists.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>());
        videos.computeIfAbsent(likesId, t -> new CopyOnWriteArrayList<>());
        serve();
    }

    /** A playlist of the account of [token]. */
    public static void playlist(String token, String id, String title) {
        playlists.get(token).add(new String[] {id, title});
        videos.computeIfAbsent(id, t -> new CopyOnWriteArrayList<>());
    }

    /** A video in the playlist [playlistId]; [title] as YouTube shows it ("Artist - Title"). */
    public static void video(String playlistId, String videoId, String title) {
        videos.get(playlistId).add(new String[] {videoId, title});
    }

    private static synchronized void serve() throws IOException {
        if (serving) return;
        serving = true;
        StandInServer.serve(HOST + "channels", exchange -> answer(exchange, "channelListResponse", account -> {
            JSONArray items = new JSONArray();
            items.put(new JSONObject().put("kind", "youtube#channel").put("id", "UC" + likes.get(account))
                    .put("contentDetails", new JSONObject().put("relatedPlaylists", new JSONObject().put("likes", likes.get(account)))));
            return items;
        }));
        StandInServer.serve(HOST + "playlists", exchange -> answer(exchange, "playlistListResponse", account -> {
            JSONArray items = new JSONArray();
            for (String[] p : playlists.get(account)) {
                items.put(new JSONObject().put("kind", "youtube#playlist").put("id", p[0]).put("snippet", snippet(p[1], p[0])));
            }
            return items;
        }));
        StandInServer.serve(HOST + "playlistItems", exchange -> answer(exchange, "playlistItemListResponse", account -> {
            String playlistId = StandInServer.query(exchange).get("playlistId");
            List<String[]> list = playlistId == null ? null : videos.get(playlistId);
            if (list == null) return null;
            JSONArray items = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                String[] v = list.get(i);
                items.put(new JSONObject().put("kind", "youtube#playlistItem").put("id", playlistId + "." + v[0])
                        .put("snippet", snippet(v[1], v[0]).put("playlistId", playlistId).put("position", i)
                                .put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", v[0]))));
            }
            return items;
        }));
    }

    private static JSONObject snippet(String title, String id) throws JSONException {
        return new JSONObject().put("publishedAt", "2020-01-02T03:04:05Z").put("title", title).put("description", "")
                .put("thumbnails", new JSONObject().put("default", new JSONObject().put("url", "https://i.ytimg.com/vi/" + id + "/default.jpg")));
    }

    private interface Items {
        JSONArray of(String account) throws JSONException;
    }

    /** The page of [items] the request asks for (maxResults, pageToken = start index), for the account of its token. */
    private static void answer(HttpExchange exchange, String kind, Items source) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        try {
            if (token == null || !likes.containsKey(token)) {
                StandInServer.answer(exchange, 401, "application/json", new JSONObject().put("error",
                        new JSONObject().put("code", 401).put("message", "Request is missing valid authentication credential.")).toString());
                return;
            }
            JSONArray all = source.of(token);
            if (all == null) {
                StandInServer.answer(exchange, 404, "application/json", new JSONObject().put("error",
                        new JSONObject().put("code", 404).put("message", "The playlist identified with the request's playlistId parameter cannot be found.")).toString());
                return;
            }
            Map<String, String> q = StandInServer.query(exchange);
            int max = Integer.parseInt(q.getOrDefault("maxResults", "5"));
            String pageToken = q.get("pageToken");
            int start = pageToken == null || pageToken.isEmpty() ? 0 : Integer.parseInt(pageToken.substring(1));
            List<Object> page = new ArrayList<>();
            for (int i = start; i < Math.min(all.length(), start + max); i++) page.add(all.get(i));
            JSONObject body = new JSONObject().put("kind", "youtube#" + kind).put("etag", "standin")
                    .put("pageInfo", new JSONObject().put("totalResults", all.length()).put("resultsPerPage", max))
                    .put("items", new JSONArray(page));
            if (start + max < all.length()) body.put("nextPageToken", "P" + (start + max));
            if (start > 0) body.put("prevPageToken", "P" + Math.max(0, start - max));
            StandInServer.answer(exchange, 200, "application/json; charset=UTF-8", body.toString());
        } catch (JSONException | NumberFormatException e) {
            StandInServer.answer(exchange, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"" + e.getMessage() + "\"}}");
        }
    }
}
