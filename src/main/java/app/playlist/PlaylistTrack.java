package app.playlist;

/** One track of a Playlist parsed from a hearthis/podcast JSON entry (TrackParser.parseTrackInfo). */
public final class PlaylistTrack {
  public String path;
  /** Lower-cased path, used as the lookup key. */
  public String key;
  public String thumbnailUrl;
  public long durationMs;
  /** The duration formatted for display. */
  public String duration;
  public String artistName;
  public String artistNameLower;
  public String mimeType;
  public String albumName;
  public String albumNameLower;
  public String artistKey;
  public String title;
  public String titleLower;
  public String fileUrl;
  public int state;
  public long dateAdded;
  public int type;

  public void setPath(String path) {
    this.path = path;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }
}
