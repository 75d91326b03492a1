/*
 * Base of every playlist kind. It holds the id, name, dates, type filter, user filter, art and
 * extra info, and can be built from a database cursor, a parcel or another playlist. Subclasses
 * supply the tables, selection and sort terms, which createSpec combines into a PlaylistSpec. When
 * parcelled, the type name is written first, so CREATOR can hand the parcel to PlaylistFactory,
 * which picks the subclass. Copies are also made through PlaylistFactory.
 */
package com.cydaria.playlists.entries;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cydaria.database.SortOrders;
import com.cydaria.util.OrderTerm;

import java.util.List;

public abstract class Playlist implements Parcelable, Cloneable {
  /**
   * ID of this existing playlist.  May be -1 if this is
   * a new playlist.
   */
  protected long id;
  protected String name;
  protected long createdDate;
  protected long modifiedDate;
  /**
   * The value a subclass's selection matches against, such as an album, artist, genre or folder
   * path.
   */
  protected String typeFilter;
  /**
   * Search text. The cursor constructor and the setter turn null into "", but the parcel and copy
   * constructors take the value as it is.
   */
  protected String userFilter;
  protected String art;
  protected String additionalInfo;

  /**
   * Goes through copy, so cloning uses PlaylistFactory rather than Object.clone and never throws
   * CloneNotSupportedException.
   */
  @Override
  public Object clone(){
    return copy();
  }

  /**
   * A new, unsaved playlist: id -1 and both dates set to now. The dates come from two separate
   * clock reads, so they can differ by a millisecond.
   */
  protected Playlist() {
    id = -1;
    createdDate = System.currentTimeMillis();
    modifiedDate = System.currentTimeMillis();
    userFilter = "";
  }

  /**
   * Expects all eight columns to be present; getColumnIndexOrThrow throws IllegalArgumentException
   * when one is missing.
   */
  protected Playlist(Cursor cursor) {
    id = cursor.getLong(cursor
        .getColumnIndexOrThrow("id"));
    name = cursor.getString(cursor
        .getColumnIndexOrThrow("name"));
    createdDate = cursor.getLong(cursor
        .getColumnIndexOrThrow("created_date"));
    modifiedDate = cursor.getLong(cursor
        .getColumnIndexOrThrow("modified_date"));
    this.typeFilter = cursor
        .getString(cursor
            .getColumnIndexOrThrow("type_filter"));
    this.userFilter = cursor
        .getString(cursor
            .getColumnIndexOrThrow("user_filter"));
    this.art = cursor
            .getString(cursor
                    .getColumnIndexOrThrow("art"));
    this.additionalInfo = cursor
            .getString(cursor
                    .getColumnIndexOrThrow("f_additional_info"));

    // A stored null user filter is treated as empty.
    userFilter = (userFilter == null ? "" : userFilter);
  }

  /**
   * Reads fields in the order writeToParcel writes them after the type name, so that name must
   * already have been read from the parcel.
   */
  protected Playlist(Parcel in) {
    id = in.readLong();
    name = in.readString();
    createdDate = in.readLong();
    modifiedDate = in.readLong();
    typeFilter = in.readString();
    userFilter = in.readString();
    art = in.readString();
    additionalInfo = in.readString();
  }

  /**
   * The id is reset to -1, so the copy is a new, unsaved playlist even though every other field
   * matches the source.
   */
  protected Playlist(Playlist from) {
    this.id = -1;
    this.name = from.getName();
    this.createdDate = from.getCreatedDate();
    this.modifiedDate = from.getModifiedDate();
    this.typeFilter = from.getTypeFilter();
    this.userFilter = from.getUserFilter();
    this.art = from.getArt();
    this.additionalInfo = from.getAdditionalInfo();
  }

  public long getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }

  public long getCreatedDate() {
    return this.createdDate;
  }

  public long getModifiedDate() {
    return this.modifiedDate;
  }

  public String getTypeFilter() {
    return typeFilter;
  }

  public String getUserFilter() {
    return userFilter;
  }

  public void setUserFilter(String userFilter) {
    this.userFilter = userFilter == null ? "" : userFilter;
  }

  public void setName(String name) {
    this.name = name;
  }

  public abstract String getDisplayName(Context context);

  public abstract String getTableName();

  protected abstract String getMainTable();

  protected abstract String getJoinTable();

  protected abstract String buildSelection();

  protected abstract List<OrderTerm<String, Boolean, SortOrders.SortDirection>> buildSortList();

  /**
   * Calls the subclass hooks each time, so the spec reflects the filters and sort in effect at
   * that moment.
   */
  public PlaylistSpec createSpec() {
    return new PlaylistSpec(this.getJoinTable(), this.getMainTable(),
            this.getTableName(), buildSelection(), buildSortList());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public abstract PlaylistFactory.PlaylistType getPlaylistType();

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // The type name goes first, for PlaylistFactory.fromParcel to read before the fields below.
    dest.writeString(getPlaylistType().toString());
    dest.writeLong(id);
    dest.writeString(name);
    dest.writeLong(createdDate);
    dest.writeLong(modifiedDate);
    dest.writeString(typeFilter);
    dest.writeString(userFilter);
    dest.writeString(art);
    dest.writeString(additionalInfo);
  }

  public String getArt() {
    return art;
  }

  public String getAdditionalInfo() {
    return additionalInfo;
  }

  /**
   * The runtime classes must match and all eight fields must be equal. A copy, with id -1,
   * therefore equals its source only when the source is also unsaved and the dates are the same.
   * Subclass sort settings are not compared.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Playlist playlist = (Playlist) o;

    if (id != playlist.id) return false;
    if (createdDate != playlist.createdDate) return false;
    if (modifiedDate != playlist.modifiedDate) return false;
    if (name != null ? !name.equals(playlist.name) : playlist.name != null)
      return false;
    if (typeFilter != null ? !typeFilter.equals(playlist.typeFilter) : playlist.typeFilter != null)
      return false;
    if (userFilter != null ? !userFilter.equals(playlist.userFilter) : playlist.userFilter != null)
      return false;
    if (art != null ? !art.equals(playlist.art) : playlist.art != null)
      return false;
    return !(additionalInfo != null ? !additionalInfo.equals(playlist.additionalInfo) : playlist.additionalInfo != null);

  }

  /**
   * Mixes the same fields that equals compares, using multiplier 31; each long is folded to an int
   * by XOR-ing its upper and lower halves.
   */
  @Override
  public int hashCode() {
    int result = (int) (id ^ (id >>> 32));
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (int) (createdDate ^ (createdDate >>> 32));
    result = 31 * result + (int) (modifiedDate ^ (modifiedDate >>> 32));
    result = 31 * result + (typeFilter != null ? typeFilter.hashCode() : 0);
    result = 31 * result + (userFilter != null ? userFilter.hashCode() : 0);
    result = 31 * result + (art != null ? art.hashCode() : 0);
    result = 31 * result + (additionalInfo != null ? additionalInfo.hashCode() : 0);
    return result;
  }

  public Playlist copy() {
    return PlaylistFactory.duplicate(this);
  }

  /**
   * Builds playlists through PlaylistFactory, so each parcel becomes the subclass named by its
   * leading type string.
   */
  public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
    @Override
    public Playlist createFromParcel(Parcel in) {
      return readPlaylist(in);
    }

    @Override
    public Playlist[] newArray(int size) {
      return newPlaylistArray(size);
    }

    public Playlist readPlaylist(Parcel in) {
      return PlaylistFactory.fromParcel(in);
    }

    public Playlist[] newPlaylistArray(int size) {
      return new Playlist[size];
    }
  };
}
