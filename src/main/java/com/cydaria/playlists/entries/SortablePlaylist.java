/*
 * Adds a sort field and direction to Playlist. On construction they are loaded from SortDefaults
 * for the playlist's type, and every setter saves the new value back there. A choice made on one
 * playlist therefore becomes the default for later playlists of the same type. The copy
 * constructor keeps the source's sort when the source is sortable.
 */
package com.cydaria.playlists.entries;

import android.database.Cursor;
import android.os.Parcel;

import com.cydaria.database.SortOrders;
import com.cydaria.playlists.sort.SortDefaults;

public abstract class SortablePlaylist extends Playlist {
  protected SortOrders.SortField sortField;
  protected SortOrders.SortDirection sortDirection;

  public SortablePlaylist() {
    super();
    // getPlaylistType is called from here while the subclass constructor has not yet run; in the
    // subclasses shown it returns a constant.
    initSortDefaults();
  }

  public SortablePlaylist(Cursor cursor) {
    super(cursor);
    initSortDefaults();
  }

  public SortablePlaylist(Parcel in) {
    super(in);
    // Sort settings are not in the parcel, so after unparcelling they come from the stored
    // defaults for the type.
    initSortDefaults();
  }

  public SortablePlaylist(Playlist from) {
    super(from);

    // A source that is not sortable has no sort to copy, so the defaults for this playlist's type
    // are used instead.
    if (from instanceof SortablePlaylist) {
      SortablePlaylist sFrom = (SortablePlaylist) from;
      this.sortField = sFrom.getSortField();
      this.sortDirection = sFrom.getSortDirection();
    } else {
      initSortDefaults();
    }
  }

  public void setSortField(SortOrders.SortField field) {
    this.sortField = field;
    // Also saves the field as the default for every playlist of this type.
    SortDefaults.saveSortField(this.getPlaylistType(), field);
  }

  public void setSortDirection(SortOrders.SortDirection direction) {
    this.sortDirection = direction;
    SortDefaults.saveSortDirection(this.getPlaylistType(), direction);
  }

  public SortOrders.SortField getSortField() {
    return this.sortField;
  }

  public SortOrders.SortDirection getSortDirection() {
    return this.sortDirection;
  }

  protected void initSortDefaults() {
    this.sortField = SortDefaults.loadSortField(getPlaylistType());
    this.sortDirection = SortDefaults.loadSortDirection(getPlaylistType());
  }

  @Override
  public String getTableName() {
    return "track";
  }
}
