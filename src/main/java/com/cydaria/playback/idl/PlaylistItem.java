/*
 * Holds one track entry of a play list, keyed by trackId; equality, hashing and ordering use only
 * that id. Instances cross process boundaries as Parcelables: writeToParcel and the Parcel
 * constructor use the same field order. Rating and play count are written back to the "track"
 * table through tasks queued on DatabaseManager. toString fills missing display fields from
 * TrackLibrary when first needed. A single optional listener is told when the item's queue
 * positions change.
 */
package com.cydaria.playback.idl;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cydaria.database.DatabaseManager;
import com.cydaria.database.DatabaseTask;
import com.cydaria.database.TrackLibrary;
import com.cydaria.track.Track;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlaylistItem implements Parcelable, Comparable {

    public static final int RATING_LIKE = 100;
    public static final int RATING_UNLIKE = 0;

    public final long trackId;
    public int position;
    public long duration;
    public String visualName;
    private String sduration;

    /**
     * One ContentValues is reused by every save task on this item; each task clears it before
     * filling it.
     */
    final ContentValues values = new ContentValues();
    /**
     * A Boolean rather than a boolean, so that null can mean not set; it stays null unless the
     * full constructor or a parcel supplies a value.
     */
    public Boolean hasCoverArt = null;
    private int rating = 0;
    private int playcnt = 0;
    private PlaylistItemChanged listener = null;
    /**
     * The whole list is replaced by updateQueueIndex and never edited here.
     */
    private List<Integer> queuePositions = new LinkedList<>();
    private int trackNumber;

    public PlaylistItem(long trackId, int position) {
        this.trackId = trackId;
        this.setPosition(position);
    }

    public PlaylistItem(long trackId, int position, long duration,
                        String visualName, String sduration, Boolean hasCoverArt,
                        int rating, int trackNumber) {
        this.trackId = trackId;
        this.setPosition(position);
        this.duration = duration;
        this.visualName = visualName;
        this.sduration = sduration;
        this.hasCoverArt = hasCoverArt;
        this.setRating(rating);
        this.trackNumber = trackNumber;
    }

    /**
     * Sets only the id; position, duration, rating and play count keep their zero defaults, and
     * names stay null until updateFrom or a parcel fills them.
     */
    public PlaylistItem(Long _id) {
        this.trackId = _id;
    }

    /**
     * A null id list gives null, not an empty list. Ids keep their order, and duplicates become
     * separate but equal items.
     */
    public static List<PlaylistItem> createList(List<Long> trackIds) {
        List<PlaylistItem> list = null;
        if (trackIds != null) {
            list = new ArrayList<PlaylistItem>(trackIds.size());
            for (long id : trackIds) {
                list.add(new PlaylistItem(id));
            }
        }
        return list;
    }

    /**
     * Inverse of createList: item order is kept, and the list must not be null.
     */
    public static List<Long> uncreateList(List<PlaylistItem> playlist) {
        List<Long> list = new ArrayList<Long>(playlist.size());
        for (int i = 0; i < playlist.size(); i++) {
            list.add(playlist.get(i).trackId);
        }
        return list;
    }

    /**
     * Compares numerically by id: for example, ids 5 and 9 give -1 and 9 and 5 give 1. Any
     * argument that is not a PlaylistItem throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {

        Long anotherId = ((PlaylistItem) another).trackId;
        if (this.trackId > anotherId) {
            return 1;
        }
        if (this.trackId == anotherId) {
            return 0;
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        // Position and other fields are ignored, so the same track at two positions counts as
        // equal.
        return (o instanceof PlaylistItem && this.trackId == ((PlaylistItem) o).trackId);
    }

    @Override
    public int hashCode() {
        // Keeps the low 32 bits of the id; ids that differ only in the high bits collide, which
        // still agrees with equals.
        return (int) this.trackId;
    }

    public int getRating() {
        return rating;
    }

    public String getVisualName() {
        return visualName;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getPlaycnt() {
        return playcnt;
    }

    public void setPlaycnt(int playcnt) {
        this.playcnt = playcnt;
    }

    /**
     * A negative play count is neither increased nor saved. Each increase queues a save of
     * play_count only.
     */
    public void incPlaycnt() {
        if (this.playcnt >= 0) {
            this.playcnt = this.playcnt + 1;
            this.savetoDB(false, true);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Queues an update of the chosen columns for this track's row. The values are read when the
     * task runs, not when it is queued. With a negative trackId, nothing is written, but the empty
     * transaction still commits.
     */
    public void savetoDB(final boolean rating,
                         final boolean playcount) {
        DatabaseManager.getInstance().execute(new DatabaseTask() {

            @Override
            public Object run(SQLiteDatabase db) {
                db.beginTransaction();
                try {
                    if (PlaylistItem.this.trackId >= 0) {
                        Log.v("FMPLAYER", "TrackInfo updated");
                        values.clear();
                        if (rating) {
                            values.put("rating",
                                    PlaylistItem.this.getRating());
                        }
                        if (playcount) {
                            values.put(
                                    "play_count",
                                    PlaylistItem.this.getPlaycnt());
                        }
                        // The id is a long, so joining it straight into the clause gives something
                        // like "id = 42".
                        String whereClause = "id = "
                                + String.valueOf(PlaylistItem.this.trackId);
                        db.update("track", values, whereClause,
                                null);

                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return null;
            }
        }, false);

    }

    public String getDuration() {
        return sduration;
    }

    /**
     * Copies only duration, name and rating; trackNumber, hasCoverArt and play count stay as they
     * were.
     */
    public void updateFrom(Track track) {
        this.sduration = track.getDurationString();
        this.duration = track.getDuration();
        this.visualName = track.getVisualName();
        this.setRating(track.getRating());

    }

    public static final Parcelable.Creator<PlaylistItem> CREATOR = new Creator<PlaylistItem>() {

        @Override
        public PlaylistItem createFromParcel(Parcel source) {
            return new PlaylistItem(source);
        }

        @Override
        public PlaylistItem[] newArray(int size) {
            return new PlaylistItem[size];
        }

    };

    /**
     * Reads the id first, as writeToParcel wrote it, then readFromParcel reads the other fields in
     * the same order.
     */
    public PlaylistItem(Parcel source) {

        this(Long.valueOf(source.readLong()));
        readFromParcel(source);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.trackId);
        dest.writeInt(this.position);
        dest.writeLong(this.duration);
        dest.writeString(this.visualName);
        dest.writeString(this.sduration);
        // writeValue keeps a null Boolean as null; readValue below restores it.
        dest.writeValue(this.hasCoverArt);
        dest.writeInt(this.rating);
        dest.writeInt(this.playcnt);
        dest.writeInt(this.trackNumber);
    }

    private void readFromParcel(Parcel source) {
        this.setPosition(source.readInt());
        this.duration = source.readLong();
        this.visualName = source.readString();
        this.sduration = source.readString();
        this.hasCoverArt = (Boolean) source.readValue(getClass()
                .getClassLoader());
        this.setRating(source.readInt());
        this.setPlaycnt(source.readInt());
        this.trackNumber = source.readInt();
    }

    public long getTrackId() {
        return trackId;
    }

    @Override
    public String toString() {
        // Looks up the track only while the name is missing; if the library has no such track,
        // this returns null.
        if (this.visualName == null) {
            Track track = TrackLibrary.getInstance().findTrack(trackId);
            if (track != null) {
                this.updateFrom(track);
            }
        }
        return this.visualName;
    }

    public void setListener(PlaylistItemChanged listener) {
        this.listener = listener;
    }

    public List<Integer> getQueuePositions() {
        return queuePositions;
    }

    /**
     * Stores the caller's list by reference, then notifies the listener.
     */
    public void updateQueueIndex(List<Integer> queuePositions) {
        this.queuePositions = queuePositions;
        this.firePlaylistItemChanged();
    }

    private void firePlaylistItemChanged() {
        if (this.listener != null) {
            this.listener.onPlaylistItemChanged(this);
        }
    }

    public interface PlaylistItemChanged {
        void onPlaylistItemChanged(PlaylistItem playlistItem);
    }
}
