/*
 * Runs one prepared playlist query and turns its cursor into the value the caller expects, chosen
 * by queryKind. call() sends kinds 2 and 3 to a Playlist mapper and 1, 4, 5, 6, 8 and 9 to a Long
 * reader. Kinds 10 and 11 go to a String reader, kind 7 to an inline Integer read, and 0, 12 or
 * any other number to a list reader. Every reader queries the PlaylistDao's database, then closes
 * the cursor and releases the statement in a finally block. Because release returns the statement
 * to Room's pool, call() must run only once per instance.
 */
package app.media.query;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.model.Playlist;
import app.model.PlaylistIdHolder;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class PlaylistQueryCallable implements Callable {
	/**
	 * Selects the reader in call(). The number must fit the SELECT, because the readers address
	 * columns by name or by position.
	 */
	public final int queryKind;
    public final PlaylistDao dao;
    /**
     * PlaylistDao binds this statement before construction; it is released after the first run.
     */
    public final RoomSQLiteQuery statement;

    public PlaylistQueryCallable(PlaylistDao dao, RoomSQLiteQuery statement, int queryKind) {
        this.queryKind = queryKind;
		this.dao = dao;
        this.statement = statement;
    }

    public final Playlist queryPlaylist() {
        int kind = this.queryKind;
        RoomSQLiteQuery query = this.statement;
        PlaylistDao playlistDao = this.dao;
        // The switch has no case with a body of its own, so every kind runs the same full-row
        // mapping.
        switch (kind) {
            case 2:
            default:
                Cursor cursor = DBUtil.query(playlistDao.database, query, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int rootIndex = CursorUtil.getColumnIndexOrThrow(cursor, "root");
                    final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int artIndex = CursorUtil.getColumnIndexOrThrow(cursor, "art");
                    final int modifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_date");
                    final int createdDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_date");
                    final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int typeFilterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type_filter");
                    final int additionalInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "f_additional_info");
                    final int userFilterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_filter");
                    final int ytCreatedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yt_created_date");
                    final int ytModifiedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "yt_modified_date");
                    final int youtubeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "youtube_id");
                    final int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
                    final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    final int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    final int trackCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "track_count");
                    final int addedCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "added_count");
                    Playlist playlist;
                    // Only the first row counts. With no rows the result is null, which is how a
                    // missing playlist is reported to the caller.
                    if (cursor.moveToFirst()) {
                        playlist = new Playlist(cursor.getLong(idIndex), cursor.isNull(rootIndex) ? null : cursor.getString(rootIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(artIndex) ? null : cursor.getString(artIndex), cursor.getLong(modifiedDateIndex), cursor.getLong(createdDateIndex), cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex), cursor.isNull(typeFilterIndex) ? null : cursor.getString(typeFilterIndex), cursor.isNull(additionalInfoIndex) ? null : cursor.getString(additionalInfoIndex), cursor.isNull(userFilterIndex) ? null : cursor.getString(userFilterIndex), cursor.getLong(ytCreatedDateIndex), cursor.getLong(ytModifiedDateIndex), cursor.isNull(youtubeIdIndex) ? null : cursor.getString(youtubeIdIndex), cursor.isNull(channelIdIndex) ? null : cursor.getString(channelIdIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.getInt(positionIndex), cursor.getInt(trackCountIndex), cursor.getInt(addedCountIndex));
                    }
                    else {
                        playlist = null;
                    }
                    return playlist;
                }
                finally {
                    cursor.close();
                    query.release();
                }
        }
    }

    public final Long queryLong() {
        int kind = this.queryKind;
        RoomSQLiteQuery query = this.statement;
        PlaylistDao playlistDao = this.dao;
        // All cases share one body, so the kind does not change what is read.
        switch (kind) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 8:
            default:
                Cursor cursor = DBUtil.query(playlistDao.database, query, false, null);
                try {
                    // Reads column 0 of the first row only. No row or a NULL value gives null;
                    // otherwise the value is boxed. A lookup returning ids 12 then 15 yields 12.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
                }
                finally {
                    cursor.close();
                    query.release();
                }
        }
    }

    public final String queryString() {
    	int kind = this.queryKind;
    	RoomSQLiteQuery query = this.statement;
    	PlaylistDao playlistDao = this.dao;
    	Cursor cursor;
    	switch (kind) {
    		case 11:
    		case 10:
    		default:
    			cursor=DBUtil.query(playlistDao.database, query, false, null);
    			try {
    				// As in queryLong, only column 0 of the first row is read, and both an empty
    				// result and a NULL give null.
    				String value=cursor.moveToFirst()&&(!cursor.isNull(0))?cursor.getString(0):null;
    				return value;
    			}
    			finally {
    				cursor.close();
    				query.release();
    			}
        }
    }

    @Override
    public final Object call() {
        switch (this.queryKind) {
            case 0:
                return this.queryList();
            case 1:
                return this.queryLong();
            case 2:
            case 3:
                return this.queryPlaylist();
            case 4:
                return this.queryLong();
            case 5:
                return this.queryLong();
            case 6:
                return this.queryLong();
            case 7:
                // Kind 7 reads column 0 of the first row as an int boxed to Integer. It gives null
                // when there is no row or the value is NULL.
                androidx.room.RoomDatabase database = this.dao.database;
                RoomSQLiteQuery query = this.statement;
                Cursor cursor = DBUtil.query(database, query, false, null);

                boolean hasValue;
                int value;
                Integer result;
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        hasValue = true;
                    } else {
                        hasValue = false;
                    }

                    if (hasValue) {
                        value = cursor.getInt(0);
                        result = value;
                    } else {
                        result = null;
                    }
                } finally {
                    // Cleanup runs before the result is returned, so the statement is back in the
                    // pool even if getInt throws.
                    cursor.close();
                    query.release();
                }

                return result;

            case 8:
                return this.queryLong();
            case 9:
                return this.queryLong();
            case 10:
                return this.queryString();
            case 11:
                return this.queryString();
            case 12:
                // Kind 12 and unknown kinds take the default branch of queryList, the
                // PlaylistIdHolder mapping.
                return this.queryList();
            default:
                return this.queryList();
        }
    }

    /**
     * Kind 0 collects the first column of every row as Longs. Any other kind maps the
     * getAllPlaylists projection into PlaylistIdHolder objects.
     */
    public final ArrayList queryList() {
        int kind = this.queryKind;
        RoomSQLiteQuery query = this.statement;
        PlaylistDao playlistDao = this.dao;
        switch (kind) {
            case 0: {
                Cursor cursor = DBUtil.query(playlistDao.database, query, false, null);
                ArrayList list;
                try {
                    // The list is sized to the row count up front. moveToNext starts before the
                    // first row, so every row is read, and an empty result gives an empty list.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL in column 0 adds a null element instead of skipping the row, so
                        // the list length always equals the row count.
                        list.add(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
                    }
                }
                finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
            default: {
                Cursor cursor = DBUtil.query(playlistDao.database, query, false, null);
                ArrayList list;
                try {
                    // Same presizing as above; one holder is added per grouped playlist row.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        PlaylistIdHolder holder = new PlaylistIdHolder();
                        // Columns are read in SELECT order; only name, id and track ids are kept
                        if (!cursor.isNull(0)) {
                            cursor.getString(0);
                        }
                        holder.name = cursor.isNull(1) ? null : cursor.getString(1);
                        if (!cursor.isNull(2)) {
                            cursor.getString(2);
                        }
                        // Column 3 is the _id alias, read without a null check.
                        holder.id = cursor.getLong(3);
                        cursor.getLong(4);
                        if (!cursor.isNull(5)) {
                            cursor.getString(5);
                        }
                        // Column 6 is the comma-joined track id string from group_concat. A
                        // playlist with no tracks passes null to setTrackIds.
                        holder.setTrackIds(cursor.isNull(6) ? null : cursor.getString(6));
                        list.add(holder);
                    }
                }
                finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
        }
    }
}
