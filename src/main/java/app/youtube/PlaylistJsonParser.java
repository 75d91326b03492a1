/*
 * Parses a YouTube Data API response into YouTubePlayList objects and records the next-page token.
 * A channel response becomes one synthetic liked-videos playlist. Any other response is read as a
 * list of playlists or search results, with channel entries skipped. Missing keys throw
 * JSONException, which PlaylistFetchTask turns into an error message.
 */
package app.youtube;

import app.ui.handlers.AppHolder;

import com.cydaria.yt.YouTubePlayList;

import freemusic.player.R;

import h8.h_2;
import h8.k_2;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistJsonParser implements PlaylistParser {
    /**
     * This value persists between calls and changes only when a response has nextPageToken;
     * PlaylistLoader creates a new parser for each request.
     */
    public String nextPageToken = "";

    @Override
    public final String getNextPageToken() {
        return this.nextPageToken;
    }

    @Override
    public final ArrayList<YouTubePlayList> get(String input) throws JSONException {
        Intrinsics.checkNotNullParameter(input, "data");
        ArrayList<YouTubePlayList> arrayList = new ArrayList<>();
        JSONObject jsonData = new JSONObject(input);
        // In the channel branch, the id comes from the first item's
        // contentDetails.relatedPlaylists.likes, and the page token is left untouched.
        if (k_2.B(input, "channelListResponse")) {
            JSONObject relatedPlaylists = jsonData.getJSONArray("items").getJSONObject(0).getJSONObject("contentDetails").getJSONObject("relatedPlaylists");
            // This is a one-row table of id and localized title, walked by the loop below. The
            // fixed publishedAt and the empty description and thumbnail fill fields not read from
            // this response.
            String[][] entries = {new String[]{relatedPlaylists.getString("likes"), AppHolder.getInstance().getString(R.string.liked_videos)}};
            for (int i = 0; i < 1; i++) {
                String[] entry = entries[i];
                YouTubePlayList youTubePlayList = new YouTubePlayList();
                youTubePlayList.id = entry[0];
                youTubePlayList.setPublishedAt("2011-11-11T11:11:11.000Z");
                youTubePlayList.title = entry[1];
                youTubePlayList.description = "";
                youTubePlayList.thumbnailUrl = "";
                arrayList.add(youTubePlayList);
            }
            return arrayList;
        }
        if (jsonData.has("prevPageToken")) {
            Intrinsics.checkNotNullExpressionValue(jsonData.getString("prevPageToken"), "jData.getString(PREVPAGETOKEN)");
        }
        if (jsonData.has("nextPageToken")) {
            String token = jsonData.getString("nextPageToken");
            Intrinsics.checkNotNullExpressionValue(token, "jData.getString(NEXTPAGETOKEN)");
            this.nextPageToken = token;
        }
        JSONArray items = jsonData.getJSONArray("items");
        int length = items.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = items.getJSONObject(i);
            String itemId = item.getString("id");
            Intrinsics.checkNotNullExpressionValue(itemId, "jItem.getString(\"id\")");
            // Entries for which k_2.B(itemId, "youtube#channel") holds add no playlist.
            if (!k_2.B(itemId, "youtube#channel")) {
                YouTubePlayList youTubePlayList = new YouTubePlayList();
                JSONObject snippet = item.getJSONObject("snippet");
                JSONObject defaultThumbnail = snippet.getJSONObject("thumbnails").getJSONObject("default");
                String playlistId = item.getString("id");
                Intrinsics.checkNotNullExpressionValue(playlistId, "ytPlaylistId");
                // getString returns a nested id object as its JSON text. In this branch, the real
                // id is read from that object's playlistId field.
                if (h_2.A(playlistId, "{")) {
                    playlistId = item.getJSONObject("id").getString("playlistId");
                }
                youTubePlayList.id = playlistId;
                youTubePlayList.title = snippet.getString("title");
                youTubePlayList.description = snippet.getString("description");
                youTubePlayList.setPublishedAt(snippet.getString("publishedAt"));
                youTubePlayList.thumbnailUrl = defaultThumbnail.getString("url");
                arrayList.add(youTubePlayList);
            }
        }
        return arrayList;
    }
}
