/*
 * Runs the playlist table's queries for the coroutine-based repository. Each suspend-style method
 * binds its arguments into a pooled RoomSQLiteQuery and hands it, with a kind number, to a
 * PlaylistQueryCallable. CoroutinesRoom runs that callable off the caller's thread with a
 * CancellationSignal. The kind number decides which reader in PlaylistQueryCallable parses the
 * cursor, so it must match the shape of the SELECT. Writes go through tasks run in a transaction.
 * The update and delete statements are built once in the constructor and kept as fields.
 * getPlaylistById is the only blocking read here.
 */
package app.media.query;

import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.playlist.db.InsertPlaylistAdapter;
import app.playlist.db.UpdatePlaylistAdapter;
import app.model.Playlist;

import com.cydaria.database.room.AppDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;

public final class PlaylistDao extends MusicRepository {
    public final RoomDatabase database;
    public final InsertPlaylistAdapter insertAdapter;
    public final UpdatePlaylistAdapter deleteAdapter;
    /**
     * Each PlaylistStatement gets its SQL from PlaylistStatement.createQuery, chosen by the id
     * passed in the constructor below.
     */
    public final PlaylistStatement updateModifiedDateStatement;
	public final PlaylistStatement updateTrackCountStatement;
	public final PlaylistStatement updateAddedCountStatement;
	public final PlaylistStatement deletePlaylistStatement;
	public final PlaylistStatement updateDescriptionStatement;
	public final PlaylistStatement updateUserFilterStatement;
	public final PlaylistStatement deleteCurrentQueueStatement;

    public PlaylistDao(final AppDatabase mediaDatabase) {
        this.database = mediaDatabase;
        this.insertAdapter = new InsertPlaylistAdapter(mediaDatabase);
        this.deleteAdapter = new UpdatePlaylistAdapter(mediaDatabase);
        // The second argument selects the SQL: 0 sets modified_date, 1 track_count, 2 added_count,
        // 3 deletes by id, 4 sets description and 5 sets user_filter.
        this.updateModifiedDateStatement = new PlaylistStatement(mediaDatabase, 0);
        this.updateTrackCountStatement = new PlaylistStatement(mediaDatabase, 1);
        this.updateAddedCountStatement = new PlaylistStatement(mediaDatabase, 2);
        this.deletePlaylistStatement = new PlaylistStatement(mediaDatabase, 3);
        this.updateDescriptionStatement = new PlaylistStatement(mediaDatabase, 4);
        this.updateUserFilterStatement = new PlaylistStatement(mediaDatabase, 5);
        // Id 6 has no case of its own in createQuery. It falls to the default branch, which
        // deletes every CURRENT_QUEUE row.
        this.deleteCurrentQueueStatement = new PlaylistStatement(mediaDatabase, 6);
    }

    @Override
    public final Object findByNameAndType(final String name, final String type, final Continuation continuation) {
        // Kind 2 sends the cursor to queryPlaylist. That reader maps the first row into a
        // Playlist, or returns null when nothing matches.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from playlist where name = ? and type = ?", 2);
        // Under SQL equality a bound NULL matches no row. A null name or type therefore makes the
        // lookup return null rather than match rows whose column is null.
        if (name == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, name);
        }
        if (type == null) {
            query.bindNull(2);
        }
        else {
            query.bindString(2, type);
        }
        // false means no transaction is opened for this read. The CancellationSignal lets Room
        // cancel the running query if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryCallable(this, query, 2), continuation);
    }

    @Override
    public final Object findIdByNameAndType(final String name, final String type, final Continuation continuation) {
        // Kind 1 goes to queryLong, which gives the id of the first matching row, or null when
        // none matches.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select id from playlist where name = ? and type = ?", 2);
        if (name == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, name);
        }
        if (type == null) {
            query.bindNull(2);
        }
        else {
            query.bindString(2, type);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryCallable(this, query, 1), continuation);
    }

    @Override
    public final Object findIdByAdditionalInfo(final String additionalInfo, final Continuation continuation) {
        // Kind 4 also reads one Long through queryLong. If several rows share f_additional_info,
        // only the first row the cursor returns is used.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select id from playlist where f_additional_info = ?", 1);
        if (additionalInfo == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, additionalInfo);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryCallable(this, query, 4), continuation);
    }

    @Override
    public final Object getCurrentQueue(final Continuation continuation) {
        // Kind 3 is read by queryPlaylist, like kind 2. No parameters are bound because the name
        // and type are literals in the SQL.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryCallable(this, RoomSQLiteQuery.acquire("select * from playlist where name = 'CURRENT_QUEUE' and type = 'CURRENT_QUEUE'", 0), 3), continuation);
    }

    @Override
    public final Object getUserFilter(final long id, final Continuation continuation) {
        // Kind 10 reads the column through queryString, so an unknown id and a NULL user_filter
        // both give null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select user_filter from playlist where id = ?", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryCallable(this, query, 10), continuation);
    }

    @Override
    public final Object insertPlaylist(final Playlist playlist, final Continuation continuation) {
        // true runs InsertTrackTask inside a database transaction, as every write method in this
        // class does.
        return CoroutinesRoom.execute(this.database, true, new InsertTrackTask(this, playlist, 0), continuation);
    }

    @Override
    public final Object updateTrackCountById(final int value, final long id, final Continuation continuation) {
        // The last ClearTask argument picks the variant: 0 here, 1 in updateAddedCountById.
        return CoroutinesRoom.execute(this.database, true, new ClearTask(this, value, id, 0), continuation);
    }

    @Override
    public final Object updateAddedCountById(final int value, final long id, final Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new ClearTask(this, value, id, 1), continuation);
    }

    @Override
    public final Object getAddedCount(final long id, final Continuation continuation) {
        // Kind 7 has no separate reader method. call() reads it inline as an Integer, which is
        // null when the id is unknown or added_count is NULL.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select added_count from playlist where id = ?", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryCallable(this, query, 7), continuation);
    }

    @Override
    public final Object getCreatedDate(final long id, final Continuation continuation) {
        // Kind 8 returns created_date as a Long through queryLong.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select created_date from playlist where id = ?", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryCallable(this, query, 8), continuation);
    }

    @Override
    public final Object getModifiedDate(final long id, final Continuation continuation) {
        // Kind 9 is handled the same way as kind 8, here reading modified_date.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select modified_date from playlist where id = ?", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryCallable(this, query, 9), continuation);
    }

    @Override
    public final Object findIdsByChannelId(final String channelId, final Continuation continuation) {
        // Kind 5 reads through queryLong, which looks only at the first row. With order by id desc
        // the result is the highest matching id: ids 3, 7 and 9 give 9. A channel with no
        // playlists gives null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select id from playlist where channel_id = ? order by id desc", 1);
        query.bindString(1, channelId);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryCallable(this, query, 5), continuation);
    }

    @Override
    public final Object getAllPlaylists(final Continuation continuation) {
        // Kind 12 maps each grouped row to a PlaylistIdHolder. The LEFT JOIN keeps playlists with
        // no tracks; for them the count is 0 and group_concat gives NULL. Only USER playlists
        // whose name differs from the literal, plus all YOUTUBE playlists, are listed, so
        // CURRENT_QUEUE rows never appear.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new PlaylistQueryCallable(this, RoomSQLiteQuery.acquire("SELECT (':Date:'||playlist.created_date) AS created_date, name, f_additional_info, playlist.id _id, ('Tracks: '||count(playlist_track.position)) AS Tracks, art, group_concat(playlist_track.id) AS Track_ids  FROM playlist LEFT JOIN playlist_track ON playlist_track.playlist_id=playlist.id WHERE ((name != 'a6d1d5aa07' and type='USER') OR type='YOUTUBE') GROUP BY playlist.id ORDER BY created_date DESC", 0), 12), continuation);
    }

    @Override
    public final Playlist getPlaylistById(final long id) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from playlist where id = ?", 1);
        query.bindLong(1, id);
        // This is a blocking read on the calling thread. Room asserts that it is not running
        // inside a suspending transaction before the query is issued.
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // getColumnIndexOrThrow throws if a column is missing, so the result set must contain
            // every column listed here.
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
            Playlist list;
            // Only the first row is used. Text columns are null-checked, while the long and int
            // columns are read directly without a null check.
            if (cursor.moveToFirst()) {
                list = new Playlist(cursor.getLong(idIndex), cursor.isNull(rootIndex) ? null : cursor.getString(rootIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(artIndex) ? null : cursor.getString(artIndex), cursor.getLong(modifiedDateIndex), cursor.getLong(createdDateIndex), cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex), cursor.isNull(typeFilterIndex) ? null : cursor.getString(typeFilterIndex), cursor.isNull(additionalInfoIndex) ? null : cursor.getString(additionalInfoIndex), cursor.isNull(userFilterIndex) ? null : cursor.getString(userFilterIndex), cursor.getLong(ytCreatedDateIndex), cursor.getLong(ytModifiedDateIndex), cursor.isNull(youtubeIdIndex) ? null : cursor.getString(youtubeIdIndex), cursor.isNull(channelIdIndex) ? null : cursor.getString(channelIdIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.getInt(positionIndex), cursor.getInt(trackCountIndex), cursor.getInt(addedCountIndex));
            }
            else {
                list = null;
            }
            return list;
        }
        finally {
            // The cursor is closed and the query returned to Room's pool even when mapping throws.
            // The query must not be used after release.
            cursor.close();
            query.release();
        }
    }
}
