/*
 * Gets sort terms and the list of allowed sort fields from the PlaylistLoader that each subclass
 * returns from getSortProvider. A new loader is asked for on every call, so nothing is cached
 * between calls.
 */
package com.cydaria.playlists.entries;

import android.database.Cursor;
import android.os.Parcel;

import com.cydaria.database.SortOrders;
import com.cydaria.playlists.sort.loaders.PlaylistLoader;
import com.cydaria.util.OrderTerm;

import java.util.List;

public abstract class SortableInternalPlaylist extends SortablePlaylist {

  public SortableInternalPlaylist() {
    super();
  }

  public SortableInternalPlaylist(Cursor cursor) {
    super(cursor);
  }

  public SortableInternalPlaylist(Parcel in) {
    super(in);
  }

  public SortableInternalPlaylist(Playlist from) {
    super(from);
  }

  @Override
  protected List<OrderTerm<String, Boolean, SortOrders.SortDirection>> buildSortList() {
    // Passes the playlist's current sort field and direction to the loader. A null loader gives a
    // null sort list rather than an empty one.
    PlaylistLoader loader = getSortProvider();
    return loader == null ? null : loader.getSortTerms(sortField, sortDirection);
  }

  protected abstract PlaylistLoader getSortProvider();

  public SortOrders.SortField[] getSortFields() {
    PlaylistLoader loader = getSortProvider();
    // A null loader, as for a YouTube playlist, offers no sort fields.
    return loader == null ? new SortOrders.SortField[0] : loader.getSortFields();
  }
}
