/*
 * Builds the query for visible tracks whose genre matches the playlist's type filter, optionally
 * narrowed by the user's search text over title and artist. Only the track table is read, with no
 * join. Sort terms and sort fields come from GenreLoader through SortableInternalPlaylist.
 */
package com.cydaria.playlists.entries;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.util.Pair;

import com.cydaria.database.CursorUtils;
import com.cydaria.playlists.sort.loaders.GenreLoader;
import com.cydaria.playlists.sort.loaders.PlaylistLoader;
import com.cydaria.util.StringUtils;

import freemusic.player.R;

public class GenrePlaylist extends SortableInternalPlaylist {
  
  public GenrePlaylist(Parcel readPlaylist) {
    super(readPlaylist);
  }

  public GenrePlaylist(Cursor cursor) {
    super(cursor);
  }

  /**
   * The genre text goes into typeFilter; name holds only the GENRE enum label.
   */
  public GenrePlaylist(String genre) {
    this.typeFilter = genre;
    this.name = PlaylistNames.Name.GENRE.toString();
  }

  public GenrePlaylist(Playlist from) {
    super(from);
  }

  /**
   * For example, a filter of Hip "Hop" becomes (lower(track.genre_lower) LIKE "hip ""hop""") AND
   * (track.visible=1). Without % the whole genre must match; a % or _ inside the genre name still
   * acts as a wildcard.
   */
  @Override
  protected String buildSelection() {
    // Double quotes are doubled so the filter stays inside the quoted literal
    String selStatementBase = "(lower(track.genre_lower) LIKE \"" +
        this.typeFilter.toLowerCase().replace("\"", "\"\"") + "\") AND (track.visible=1)";
    // A blank search leaves the genre clause alone; otherwise the title and artist search is ANDed
    // on in parentheses.
    if (!StringUtils.isBlank(userFilter)) {
      Pair<String, Boolean> title = new Pair<String, Boolean>("track.title_lower", true);
      Pair<String, Boolean> artist = new Pair<String, Boolean>("track.artist_lower", true);
      String sel = CursorUtils.buildSearchClause(userFilter, title, artist);
      selStatementBase = selStatementBase + " AND (" + sel + ")";
    }
    return selStatementBase;
  }

  @Override
  protected PlaylistLoader getSortProvider() {
    return new GenreLoader();
  }

  @Override
  public PlaylistFactory.PlaylistType getPlaylistType() {
    return PlaylistFactory.PlaylistType.GENRE;
  }

  @Override
  public String getDisplayName(Context context) {
    // The genre text fills the format argument of the genre_playlist resource.
    return context.getString(R.string.genre_playlist, typeFilter);
  }

  @Override
  protected String getJoinTable() {
    return null;
  }

  @Override
  protected String getMainTable() {
    return "track";
  }
}
