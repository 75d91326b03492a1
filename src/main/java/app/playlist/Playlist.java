package app.playlist;

import java.util.ArrayList;

/** A playlist loaded from a hearthis/podcast JSON list (TrackParser.loadTracks): its tracks are PlaylistTrack rows. */
public final class Playlist {
  /** Codec-encoded source URL. */
  public String id;
  public String title;
  public String thumbnailUrl;
  public ArrayList tracks;
}
