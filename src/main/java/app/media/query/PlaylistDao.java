package app.media.query;

import android.database.Cursor;
import android.os.CancellationSignal;

import adapters.InsertAdapter;
import app.model.Playlist;

import com.cydaria.database.room.AppDatabase;

import db.MediaDatabase;
import db.SqlQuery;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import util.CursorColumns;

/**
 * Gives access to the playlist table. Reads wrap a PlaylistQueryCallable whose kind picks the
 * result shape. The fixed update and delete statements are built once here and reused.
 */
public final class PlaylistDao extends MusicRepository {
    public final MediaDatabase database;
    public final InsertAdapter insertAdapter;
    public final DeleteAdapter deleteAdapter;
    public final PlaylistStatement updateModifiedDateStatement;
	public final PlaylistStatement updateTrackCountStatement;
	public final PlaylistStatement updateAddedCountStatement;
	public final PlaylistStatement deletePlaylistStatement;
	public final PlaylistStatement updateDescriptionStatement;
	public final PlaylistStatement updateUserFilterStatement;
	public final PlaylistStatement deleteCurrentQueueStatement;

    public PlaylistDao(final AppDatabase mediaDatabase) {
        this.database = mediaDatabase;
        this.insertAdapter = new InsertAdapter(this, mediaDatabase, 8);
        this.deleteAdapter = new DeleteAdapter(this, mediaDatabase, 1);
        this.updateModifiedDateStatement = new PlaylistStatement(mediaDatabase, 0);
        this.updateTrackCountStatement = new PlaylistStatement(mediaDatabase, 1);
        this.updateAddedCountStatement = new PlaylistStatement(mediaDatabase, 2);
        this.deletePlaylistStatement = new PlaylistStatement(mediaDatabase, 3);
        this.updateDescriptionStatement = new PlaylistStatement(mediaDatabase, 4);
        this.updateUserFilterStatement = new PlaylistStatement(mediaDatabase, 5);
        this.deleteCurrentQueueStatement = new PlaylistStatement(mediaDatabase, 6);
    }

    @Override
    public final Object findByNameAndType(final String name, final String type, final Continuation continuation) {
        // The first argument is the number of ? placeholders, and bind indexes start at 1.
        final SqlQuery query = db.SqlQuery.acquire(2, "select * from playlist where name = ? and type = ?");
        // A null binds NULL, and "name = NULL" is never true in SQL, so a null name or type
        // matches no row.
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
        // Kind 2 returns the first matching row as a Playlist, or null.
        return com.bumptech.glide.c_2.n(this.database, new CancellationSignal(), new PlaylistQueryCallable(this, query, 2), continuation);
    }

    @Override
    public final Object findIdByNameAndType(final String name, final String type, final ContinuationImpl continuation) {
        final SqlQuery query = db.SqlQuery.acquire(2, "select id from playlist where name = ? and type = ?");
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
        // Kind 1 returns the first matching id as a Long, or null.
        return com.bumptech.glide.c_2.n(this.database, new CancellationSignal(), new PlaylistQueryCallable(this, query, 1), continuation);
    }

    @Override
    public final Object findIdByAdditionalInfo(final String additionalInfo, final ContinuationImpl continuation) {
        final SqlQuery query = db.SqlQuery.acquire(1, "select id from playlist where f_additional_info = ?");
        if (additionalInfo == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, additionalInfo);
        }
        // Kind 4 returns a Long or null, as kind 1 does, but keyed by f_additional_info.
        return com.bumptech.glide.c_2.n(this.database, new CancellationSignal(), new PlaylistQueryCallable(this, query, 4), continuation);
    }

    @Override
    public final Object getCurrentQueue(final Continuation continuation) {
        // Both name and type must equal CURRENT_QUEUE, and nothing is bound, hence a count of 0.
        // Kind 3 maps the row as kind 2 does.
        return com.bumptech.glide.c_2.n(this.database, new CancellationSignal(), new PlaylistQueryCallable(this, SqlQuery.acquire(0, "select * from playlist where name = 'CURRENT_QUEUE' and type = 'CURRENT_QUEUE'"), 3), continuation);
    }

    @Override
    public final Object getUserFilter(final long id, final Continuation continuation) {
        final SqlQuery query = db.SqlQuery.acquire(1, "select user_filter from playlist where id = ?");
        query.bindLong(1, id);
        // Kind 10 returns user_filter as a String, or null when the row is missing or the column
        // is NULL.
        return com.bumptech.glide.c_2.n(this.database, new CancellationSignal(), new PlaylistQueryCallable(this, query, 10), continuation);
    }

    @Override
    public final Object savePlaylist(final Playlist playlist, final Continuation continuation) {
        return com.bumptech.glide.c_2.o(this.database, new InsertTrackTask(this, playlist, 0), continuation);
    }

    @Override
    public final Object updateDateById(final int value, final long id, final Continuation continuation) {
        // The last ClearTask argument picks the variant: 0 here, 1 in updateCountById.
        return com.bumptech.glide.c_2.o(this.database, new ClearTask(this, value, id, 0), continuation);
    }

    @Override
    public final Object updateCountById(final int value, final long id, final Continuation continuation) {
        return com.bumptech.glide.c_2.o(this.database, new ClearTask(this, value, id, 1), continuation);
    }

    @Override
    public final Object getAddedCount(final long id, final Continuation continuation) {
        final SqlQuery query = db.SqlQuery.acquire(1, "select added_count from playlist where id = ?");
        query.bindLong(1, id);
        // Kind 7 yields an Integer, unlike the Long reads of the date columns.
        return com.bumptech.glide.c_2.n(this.database, new CancellationSignal(), new PlaylistQueryCallable(this, query, 7), continuation);
    }

    @Override
    public final Object getCreatedDate(final long id, final ContinuationImpl continuation) {
        final SqlQuery query = db.SqlQuery.acquire(1, "select created_date from playlist where id = ?");
        query.bindLong(1, id);
        // Kind 8 returns created_date as a Long, or null when no row has the id.
        return com.bumptech.glide.c_2.n(this.database, new CancellationSignal(), new PlaylistQueryCallable(this, query, 8), continuation);
    }

    @Override
    public final Object getModifiedDate(final long id, final Continuation continuation) {
        final SqlQuery query = db.SqlQuery.acquire(1, "select modified_date from playlist where id = ?");
        query.bindLong(1, id);
        return com.bumptech.glide.c_2.n(this.database, new CancellationSignal(), new PlaylistQueryCallable(this, query, 9), continuation);
    }

    @Override
    public final Object findIdsByChannelId(final String channelId, final Continuation continuation) {
        final SqlQuery query = db.SqlQuery.acquire(1, "select id from playlist where channel_id = ? order by id desc");
        query.bindString(1, channelId);
        // Only the first row is read, and "order by id desc" makes that the largest id for the
        // channel. For example, ids 3, 7 and 5 give 7.
        return com.bumptech.glide.c_2.n(this.database, new CancellationSignal(), new PlaylistQueryCallable(this, query, 5), continuation);
    }

    @Override
    public final Object getPlaylistsWithTracks(final Continuation continuation) {
        // queryList reads these columns by position, so their order must stay: 0 created_date, 1
        // name, 2 f_additional_info, 3 _id, 4 Tracks, 5 art, 6 Track_ids. Rows are USER playlists
        // except one excluded name, plus all YOUTUBE playlists.
        return com.bumptech.glide.c_2.n(this.database, new CancellationSignal(), new PlaylistQueryCallable(this, SqlQuery.acquire(0, "SELECT (':Date:'||playlist.created_date) AS created_date, name, f_additional_info, playlist.id _id, ('Tracks: '||count(playlist_track.position)) AS Tracks, art, group_concat(playlist_track.id) AS Track_ids  FROM playlist LEFT JOIN playlist_track ON playlist_track.playlist_id=playlist.id WHERE ((name != 'a6d1d5aa07' and type='USER') OR type='YOUTUBE') GROUP BY playlist.id ORDER BY created_date DESC"), 12), continuation);
    }

    /**
     * Runs on the calling thread rather than suspending, and returns null when no row has the id.
     */
    @Override
    public final Playlist getPlaylistById(final long id) {
        final SqlQuery query = db.SqlQuery.acquire(1, "select * from playlist where id = ?");
        query.bindLong(1, id);
        this.database.assertQueryAllowed();
        final Cursor cursor = com.bumptech.glide.c_2.E(this.database, query);
        try {
            final int idIndex = CursorColumns.columnIndex(cursor, "id");
            final int rootIndex = CursorColumns.columnIndex(cursor, "root");
            final int nameIndex = CursorColumns.columnIndex(cursor, "name");
            final int artIndex = CursorColumns.columnIndex(cursor, "art");
            final int modifiedDateIndex = CursorColumns.columnIndex(cursor, "modified_date");
            final int createdDateIndex = CursorColumns.columnIndex(cursor, "created_date");
            final int typeIndex = CursorColumns.columnIndex(cursor, "type");
            final int typeFilterIndex = CursorColumns.columnIndex(cursor, "type_filter");
            final int additionalInfoIndex = CursorColumns.columnIndex(cursor, "f_additional_info");
            final int userFilterIndex = CursorColumns.columnIndex(cursor, "user_filter");
            final int ytCreatedDateIndex = CursorColumns.columnIndex(cursor, "yt_created_date");
            final int ytModifiedDateIndex = CursorColumns.columnIndex(cursor, "yt_modified_date");
            final int youtubeIdIndex = CursorColumns.columnIndex(cursor, "youtube_id");
            final int channelIdIndex = CursorColumns.columnIndex(cursor, "channel_id");
            final int descriptionIndex = CursorColumns.columnIndex(cursor, "description");
            final int positionIndex = CursorColumns.columnIndex(cursor, "position");
            final int trackCountIndex = CursorColumns.columnIndex(cursor, "track_count");
            final int addedCountIndex = CursorColumns.columnIndex(cursor, "added_count");
            Playlist list;
            if (cursor.moveToFirst()) {
                list = new Playlist(cursor.getLong(idIndex), cursor.isNull(rootIndex) ? null : cursor.getString(rootIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(artIndex) ? null : cursor.getString(artIndex), cursor.getLong(modifiedDateIndex), cursor.getLong(createdDateIndex), cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex), cursor.isNull(typeFilterIndex) ? null : cursor.getString(typeFilterIndex), cursor.isNull(additionalInfoIndex) ? null : cursor.getString(additionalInfoIndex), cursor.isNull(userFilterIndex) ? null : cursor.getString(userFilterIndex), cursor.getLong(ytCreatedDateIndex), cursor.getLong(ytModifiedDateIndex), cursor.isNull(youtubeIdIndex) ? null : cursor.getString(youtubeIdIndex), cursor.isNull(channelIdIndex) ? null : cursor.getString(channelIdIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.getInt(positionIndex), cursor.getInt(trackCountIndex), cursor.getInt(addedCountIndex));
            }
            else {
                list = null;
            }
            return list;
        }
        finally {
            // Cleanup runs even if mapping the row throws.
            cursor.close();
            query.release();
        }
    }
}
