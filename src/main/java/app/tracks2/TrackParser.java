/*
 * Turns JSON track arrays into app track objects. loadTracks fetches text for a URL and checks
 * that it is not blank. It parses each array element with parseTrackInfo, drops disallowed titles
 * and returns the rest in a Playlist whose thumbnail comes from the first track. parseTrackList
 * does the same for text it is given, using parsePodcastTrack, and then sorts by playback count.
 * Any JSONException, even from a single element, gives an empty result.
 */
package app.tracks2;

import android.content.Context;

import app.download.Codec;
import app.download.MediaUtils;
import app.download.NetworkClient;

import app.playlist.Playlist;
import app.playlist.PlaylistTrack;

import app.util2.AppUtils;

import app.youtube.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackParser {
  public static final Parser parser = new Parser();
  /**
   * isAllowed matches these as lowercase substrings of a title, and its loop reads only the first
   * two entries.
   */
  public static final String[] BLOCKED_NAMES = { "aai paapi", "aai pappi" };


  /**
   * Holds no state, so the single static instance can be shared by all callers.
   */
  public static final class Parser {

    // True for a blank response or one that reports a failure.
    public final boolean isEmptyResponse(String content) {
      // A null string counts as blank, as does one made up only of whitespace.
      boolean blank = true;
      if (content != null) {
        for (int i = 0; i < content.length(); i++) {
          if (!Character.isWhitespace(content.charAt(i))) {
            blank = false;
            break;
          }
        }
      }
      if (blank) {
        return true;
      }
      // The match is exact and case-sensitive, so a body starting with the success key followed by
      // a space before false would not be treated as a failure.
      if (content != null && StringsKt.contains((CharSequence) content, (CharSequence) "{\"success\":false", false)) {
        return true;
      }
      return false;
    }

    // False when the name contains one of the blocked names.
    public final boolean isAllowed(String name) {
      String[] blocked = TrackParser.BLOCKED_NAMES;
      // A null name throws here instead of being allowed.
      Intrinsics.checkNotNull(name);
      Locale locale = Locale.ROOT;
      Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
      // The title is lowercased twice, by the root locale and then by the default locale. Example:
      // "AAI Paapi Mix" becomes "aai paapi mix", which contains the first blocked name, so false
      // is returned.
      String lowerCase = name.toLowerCase(locale);
      Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
      Locale locale1 = Locale.getDefault();
      Intrinsics.checkNotNullExpressionValue(locale1, "getDefault()");
      String lowerCaseAgain = lowerCase.toLowerCase(locale1);
      Intrinsics.checkNotNullExpressionValue(lowerCaseAgain, "this as java.lang.String).toLowerCase(locale)");
      boolean isContains=false;
      int len=2;
      for (int i = 0; i< len; i++) {
        String blockedName = blocked[i];
          Intrinsics.checkNotNull(blockedName);
        if (StringsKt.contains((CharSequence) lowerCaseAgain, (CharSequence) blockedName, false)) {
          isContains =true;
          break;
        }
      }
      return !isContains;
    }


    /**
     * Always returns a Playlist. Its id is Codec.encode of the URL's UTF-8 bytes, and the title is
     * left empty.
     */
    public final Playlist loadTracks(Context context, String url) {
      Intrinsics.checkNotNullParameter(url, "url");
      Playlist playlist = new Playlist();
      playlist.title = "";
      playlist.thumbnailUrl = "";
      playlist.tracks = new ArrayList<>();
      byte[] bytes = url.getBytes(Charsets.UTF_8);
      Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
      playlist.id = Codec.encode(bytes);
      String response = NetworkClient.INSTANCE.fetchText(context, url);
      boolean blank = true;

      // Starts empty, so a null or blank response yields a playlist with no tracks.
      ArrayList tracks = new ArrayList<>();
      if (response != null) {
        for (int i = 0; i < response.length(); i++) {
          if (!Character.isWhitespace(response.charAt(i))) {
            blank = false;
            break;
          }
        }
      }
      if (!blank) {
        try {
          JSONArray tracksJson = new JSONArray(response);
          int length = tracksJson.length();
          for (int i = 0; i < length; i++) {
            JSONObject trackJson = tracksJson.optJSONObject(i);
            // A non-object array element makes optJSONObject return null, and this check then
            // throws, which is not the JSONException caught below.
            Intrinsics.checkNotNullExpressionValue(trackJson, "trackJson");
            // parseTrackInfo returns null for blocked or non-downloadable entries. If stream_url
            // or title is missing it throws JSONException, which discards the whole list below.
            PlaylistTrack track = parseTrackInfo(trackJson);
            if (track != null && isAllowed(track.title)) {
              tracks.add(track);
            }
          }
          // Collections.sort is stable and this comparator always returns 0, so the tracks keep
          // the response's order.
          Collections.sort(tracks, OrderedComparator.NOOP_INSTANCE);
        } catch (JSONException e) {
          // Tracks parsed before the failing element are discarded too.
          tracks = new ArrayList<>();
        }
      }
      playlist.tracks = tracks;
      if (tracks.size() > 0) {
        // Without any tracks the playlist thumbnail stays the empty string set above.
        playlist.thumbnailUrl = ((PlaylistTrack) tracks.get(0)).thumbnailUrl;
      }
      return playlist;
    }


    public final Track parseTrack(JSONObject json) throws JSONException {
      Track track = new Track();
      // getString throws JSONException when stream_url is absent.
      String streamUrl = json.getString("stream_url");
      track.setPath("hearthis_path://" + streamUrl);
      String artworkUrl = json.optString("artwork_url","");
      // A missing artwork_url yields "", so the field is optional and the check below does not
      // throw.
      Intrinsics.checkNotNullExpressionValue(artworkUrl, "trackJson.optString(\"artwork_url\", null)");
      track.thumbnailUrl = this.toSmallArtwork(artworkUrl);
      // optInt defaults to 0, so a missing downloadable field rejects the track, just like an
      // explicit 0.
      if (json.optInt("downloadable", 0) == 0) {
        return null;
      }
      track.setSource(AppUtils.formatDuration(json.optInt("duration", 0)));
      JSONObject user = json.optJSONObject("user");
      // Stays empty when there is no user object, so albumName and fileUrl become "" and the extra
      // path ends in just the underscore.
      String artist = "";
      if (user != null) {
        artist = user.optString("username");
        Intrinsics.checkNotNullExpressionValue(artist, "user.optString(\"username\")");
        track.artistName = artist;
        String artistLower = artist.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(artistLower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        track.genre = artistLower;
        track.checksum = "";
      }
      track.albumName = artist;
      String albumLower = artist.toLowerCase(Locale.ROOT);
       Intrinsics.checkNotNullExpressionValue(albumLower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
      track.fileUrl = albumLower;
      track.setExtra("hearthis_path://" + artist + "_");
      String title = json.getString("title");
       Intrinsics.checkNotNullExpressionValue(title, "trackJson.getString(\"title\")");
      track.title = title;
      String titleLower = title.toLowerCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(titleLower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
      track.description = titleLower;
      track.state = 1;
      track.dateAdded = System.currentTimeMillis();
      // Unlike parseTrackInfo and parsePodcastTrack, this parser applies the blocked-name check
      // itself.
      if (!isAllowed(track.title)) {
        return null;
      }
      return track;
    }

    public final String toSmallArtwork(String url) {
      // Replaces every case-sensitive "w500_" with "w300_", so ".../w500_a.jpg" becomes
      // ".../w300_a.jpg"; an empty URL stays empty.
      return StringsKt.replace(url, "w500_", "w300_", false);
    }

    public final PlaylistTrack parseTrackInfo(JSONObject json) throws JSONException {
      PlaylistTrack track = new PlaylistTrack();
      String url = json.getString("stream_url");
      Intrinsics.checkNotNullExpressionValue(url, "url");
      // These two stream paths are skipped before any other field is read.
      if (StringsKt.contains((CharSequence) url, (CharSequence) "dj-example-one/blocked-track-one-edit", false) || StringsKt.contains((CharSequence) url, (CharSequence) "dj-example-two/blocked-track-two-edit", false)) {
        return null;
      }
      StringBuilder sb = new StringBuilder();
      sb.append("POD_");
      sb.append(url);
      track.setPath(sb.toString());
      // The key is derived from the full prefixed path, so it changes whenever the prefix or the
      // stream URL changes.
      track.setKey(MediaUtils.lowercasePath(track.path));
      // Defaults to "" here, as in parseTrack and parsePodcastTrack, so a missing artwork_url
      // does not throw.
      String artworkUrl = json.optString("artwork_url", "");
      Intrinsics.checkNotNullExpressionValue(artworkUrl, "trackJson.optString(\n   …     \"\"\n                )");
      track.thumbnailUrl = this.toSmallArtwork(artworkUrl);
      // The int is widened to long and stored both raw in durationMs and formatted; a missing
      // duration gives 0.
      long duration = json.optInt("duration", 0);
      if (json.optInt("downloadable", 0) == 0) {
        return null;
      }
      track.durationMs = duration;
      track.setDuration(AppUtils.formatDuration(duration));
      JSONObject user = json.optJSONObject("user");
      String artist = "";
      if (user != null) {
        String username = user.optString("username");
        Intrinsics.checkNotNullExpressionValue(username, "user.optString(\"username\")");
        track.artistName = username;
        String artistLower = username.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(artistLower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        track.artistNameLower = artistLower;
        // mimeType is only cleared when a user object exists.
        track.mimeType = "";
        artist = username;
      }
      track.albumName = artist;
      String albumLower = artist.toLowerCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(albumLower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
      track.albumNameLower = albumLower;
      StringBuilder keyBuilder = new StringBuilder();
      keyBuilder.append("POD_");
      keyBuilder.append(artist);
      keyBuilder.append("_");
      // Example: username "dj" gives "POD_dj_", and no user gives "POD__".
      String artistKey = keyBuilder.toString();
      Intrinsics.checkNotNullParameter(artistKey, "<set-?>");
      track.artistKey = artistKey;
      String title = json.getString("title");
      Intrinsics.checkNotNullExpressionValue(title, "trackJson.getString(\"title\")");
      track.title = title;
      // Title is read a second time from the JSON; both reads return the same string.
      String titleAgain = json.getString("title");
      Intrinsics.checkNotNullExpressionValue(titleAgain, "trackJson.getString(\"title\")");
      String titleLower = titleAgain.toLowerCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(titleLower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
      track.titleLower = titleLower;
      track.fileUrl = "";
      track.state = 1;
      track.dateAdded = System.currentTimeMillis();
      // Marks the track with the same type value that parsePodcastTrack sets.
      track.type = 90;
      return track;
    }


    /**
     * Follows the same steps as parseTrackInfo but fills a Track. It returns null for blocked
     * stream paths and non-downloadable entries, and leaves the title check to parseTrackList.
     */
    public final Track parsePodcastTrack(JSONObject json) throws JSONException {
      Track track = new Track();

      String streamUrl = json.getString("stream_url");
      Intrinsics.checkNotNullExpressionValue(streamUrl, "url");

      String skipUrl="dj-example-one/blocked-track-one-edit";
      String skipUrl2="dj-example-two/blocked-track-two-edit";
      if (StringsKt.contains((CharSequence) streamUrl, (CharSequence) skipUrl, false) ||
              StringsKt.contains((CharSequence) streamUrl, (CharSequence) skipUrl2, false)) {
        return null;
      }
      track.setPath("POD_"+streamUrl);

      // As in parseTrack, a missing artwork_url defaults to "", so the check below does not throw.
      String artworkUrl = json.optString("artwork_url","");
      Intrinsics.checkNotNullExpressionValue(artworkUrl, "trackJson.optString(\"artwork_url\", null)");
      track.thumbnailUrl = this.toSmallArtwork(artworkUrl);

      long duration = json.optInt("duration", 0);
      if (json.optInt("downloadable", 0) == 0) {
        return null;
      }
      // Unlike parseTrackInfo, the duration is kept only as the formatted string passed to
      // setSource.
      track.setSource(AppUtils.formatDuration(duration));

      String artist = "";
      JSONObject user = json.optJSONObject("user");
      if (user != null) {
        artist = user.optString("username");
        Intrinsics.checkNotNullExpressionValue(artist, "user.optString(\"username\")");
        track.artistName = artist;

        String toLowerCase = artist.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(toLowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        track.genre = toLowerCase;
        track.checksum = "";
      }

      track.albumName = artist;
      String albumNameLower = artist.toLowerCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(albumNameLower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
      track.fileUrl = albumNameLower;

      track.setExtra("POD_"+artist+"_");

      String title = json.getString("title");
      Intrinsics.checkNotNullExpressionValue(title, "trackJson.getString(\"title\")");
      track.title = title;
      String descrLower = title.toLowerCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(descrLower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
      track.description = descrLower;
      track.state = 1;
      track.dateAdded = System.currentTimeMillis();
      track.type = 90;

      // getInt throws JSONException when playback_count is missing or not numeric, and
      // parseTrackList then returns an empty list.
      track.trackNumber = json.getInt("playback_count");

      return track;
    }

    public final ArrayList<Track> parseTrackList(String json) {
      ArrayList<Track> tracks = new ArrayList<>();
      boolean blank = true;

      if (json != null) {
        for (int i = 0; i < json.length(); i++) {
          if (!Character.isWhitespace(json.charAt(i))) {
            blank = false;
            break;
          }
        }
      }
      // A null or whitespace-only input returns an empty list without attempting to parse.
      if (blank) {
        return tracks;
      }

      try {
        JSONArray tracksJson = new JSONArray(json);
        int length = tracksJson.length();
        for (int i = 0; i < length; i++) {
          JSONObject trackJson = tracksJson.optJSONObject(i);
          Intrinsics.checkNotNullExpressionValue(trackJson, "trackJson");
          Track podcastTrack = parsePodcastTrack(trackJson);
          if (podcastTrack != null && isAllowed(podcastTrack.title)) {
            tracks.add(podcastTrack);
          }
        }
        // Sorted after filtering, so PlaybackCountComparator sees only allowed tracks, ordered
        // from the highest playback count down.
        Collections.sort(tracks, PlaybackCountComparator.INSTANCE);
        return tracks;
      } catch (JSONException e) {
        // A parse failure anywhere returns a fresh empty list, not the tracks collected so far.
        return new ArrayList<>();
      }
    }

  }
}
