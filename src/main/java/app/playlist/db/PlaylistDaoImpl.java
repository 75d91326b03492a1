/*
 * Reads and writes the playlist table for the DAO contract it extends: queries come back as a
 * Playlist, a list of QueueItem or ids, or a single column value, and writes insert, update or
 * delete rows. The constructor builds one helper per write statement on the shared database and
 * keeps them in final fields for reuse. Every read except getById builds and binds its h0_2
 * statement on the calling thread, then passes the database, a new CancellationSignal, a Callable
 * and the continuation to a5.p_2.c. Every write passes its Callable to a5.p_2.d and runs its
 * statement between database.c() and a finally that calls database.l(). getById alone queries
 * directly and returns its Playlist.
 */
package app.playlist.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.model.Playlist;
import app.model.QueueItem;
import app.dispatch.c0_2;
import app.dispatch.h0_2;
import h1.b_2;
import j1.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlaylistDaoImpl extends PlaylistDao {
    /**
     * Shared by every query and write, and the same instance each helper below was built on.
     */
    public final c0_2 database;
    /**
     * One helper per write. The two adapters map a whole Playlist, while each j0_2 statement
     * carries one fixed SQL string from its b(). They are built once here and fetched again
     * through a() on each call.
     */
    public final InsertPlaylistAdapter insertAdapter;
    public final UpdatePlaylistAdapter updateAdapter;
    public final UpdateModifiedDateStatement modifiedDateUpdater;
    public final UpdateTrackCountStatement trackCountUpdater;
    public final UpdateAddedCountStatement addedCountUpdater;
    public final DeletePlaylistStatement deleteStatement;
    public final UpdateDescriptionStatement descriptionUpdater;
    public final UpdateUserFilterStatement userFilterUpdater;
    public final DeleteCurrentQueueStatement deleteCurrentQueueStatement;

    /**
     * Each helper receives the same db given here, so every statement targets the database stored
     * in the database field.
     */
    public PlaylistDaoImpl(c0_2 db) {
        database = db;
        insertAdapter = new InsertPlaylistAdapter(db);
        updateAdapter = new UpdatePlaylistAdapter(db);
        modifiedDateUpdater = new UpdateModifiedDateStatement(db);
        trackCountUpdater = new UpdateTrackCountStatement(db);
        addedCountUpdater = new UpdateAddedCountStatement(db);
        deleteStatement = new DeletePlaylistStatement(db);
        descriptionUpdater = new UpdateDescriptionStatement(db);
        userFilterUpdater = new UpdateUserFilterStatement(db);
        deleteCurrentQueueStatement = new DeleteCurrentQueueStatement(db);
    }

    /**
     * Reads created_date of the row with the given id and returns it as a Long. It gives null when
     * no row matches or the column is NULL. The id is bound at position 1 before the Callable is
     * built, so the Callable only runs the query and reads the first row.
     */
    @Override
    public final Object insertItem(long id, t7.d_2<? super Long> continuation) {
        String sql = "select created_date from playlist where id = ?";
        // The second argument, 1, matches the single ? in the SQL; every query in this class
        // passes its placeholder count the same way, for example 0 for literal-only SQL and 2 for
        // name and type.
        h0_2 statement = h0_2.c(sql, 1);
        statement.D(1, id);
        // A fresh CancellationSignal is made per call and passed with the database, the Callable
        // and the continuation to a5.p_2.c; no field keeps it.
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                // cursor.close() and statement.d() sit in finally, so both run whether reading
                // succeeds or throws.
                final Cursor cursor = database.o(statement);
                try {
                    final Long result;
                    // moveToFirst is false on an empty result, which yields null. With several
                    // matches only the first row is read, and without ORDER BY SQLite does not fix
                    // which row that is.
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(0)) {
                            result = null;
                        } else {
                            result = cursor.getLong(0);
                        }
                    } else {
                        result = null;
                    }
                    // A Long rather than a long lets both the missing-row case and the NULL-column
                    // case come back as null.
                    return result;
                } finally {
                    cursor.close();
                    statement.d();
                }
            }
        }, continuation);
    }

    /**
     * Loads the row whose name and type are both CURRENT_QUEUE into a Playlist, or returns null
     * when there is none. Both values are literals in the SQL, so nothing is bound and the
     * statement is created with a count of 0.
     */
    @Override
    public final Object getFirstPlaylist(t7.d_2<? super Playlist> continuation) {
        String sql = "select * from playlist where name = 'CURRENT_QUEUE' and type = 'CURRENT_QUEUE'";
        h0_2 statement = h0_2.c(sql, 0);
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<Playlist>() {

            @Override
            public Playlist call() throws Exception {
                final Playlist result;
                final Cursor cursor = database.o(statement);
                try {
                    // The eighteen ints from b_2.b, one per column name, serve as the cursor
                    // column positions in the reads below.
                    final int fId = b_2.b(cursor, "id");
                    final int fRoot = b_2.b(cursor, "root");
                    final int fName = b_2.b(cursor, "name");
                    final int fArt = b_2.b(cursor, "art");
                    final int fModifiedDate = b_2.b(cursor, "modified_date");
                    final int fCreatedDate = b_2.b(cursor, "created_date");
                    final int fType = b_2.b(cursor, "type");
                    final int fTypeFilter = b_2.b(cursor, "type_filter");
                    final int fFAdditionalInfo = b_2.b(cursor, "f_additional_info");
                    final int fUserFilter = b_2.b(cursor, "user_filter");
                    final int fYtCreatedDate = b_2.b(cursor, "yt_created_date");
                    final int fYtModifiedDate = b_2.b(cursor, "yt_modified_date");
                    final int fYoutubeId = b_2.b(cursor, "youtube_id");
                    final int fChannelId = b_2.b(cursor, "channel_id");
                    final int fDescription = b_2.b(cursor, "description");
                    final int fPosition = b_2.b(cursor, "position");
                    final int fTrackCount = b_2.b(cursor, "track_count");
                    final int fAddedCount = b_2.b(cursor, "added_count");
                    // Only the first row is mapped; a second row with the same name and type would
                    // be ignored.
                    if (cursor.moveToFirst()) {
                        // Numeric columns are read with getLong or getInt without an isNull test.
                        // Every text column gets one, so that NULL becomes a Java null.
                        final long tempId;
                        tempId = cursor.getLong(fId);
                        final String tempRoot;
                        if (cursor.isNull(fRoot)) {
                            tempRoot = null;
                        } else {
                            tempRoot = cursor.getString(fRoot);
                        }
                        final String tempName;
                        if (cursor.isNull(fName)) {
                            tempName = null;
                        } else {
                            tempName = cursor.getString(fName);
                        }
                        final String tempArt;
                        if (cursor.isNull(fArt)) {
                            tempArt = null;
                        } else {
                            tempArt = cursor.getString(fArt);
                        }
                        final long tempModifiedDate;
                        tempModifiedDate = cursor.getLong(fModifiedDate);
                        final long tempCreatedDate;
                        tempCreatedDate = cursor.getLong(fCreatedDate);
                        final String tempType;
                        if (cursor.isNull(fType)) {
                            tempType = null;
                        } else {
                            tempType = cursor.getString(fType);
                        }
                        final String tempTypeFilter;
                        if (cursor.isNull(fTypeFilter)) {
                            tempTypeFilter = null;
                        } else {
                            tempTypeFilter = cursor.getString(fTypeFilter);
                        }
                        final String tempFAdditionalInfo;
                        if (cursor.isNull(fFAdditionalInfo)) {
                            tempFAdditionalInfo = null;
                        } else {
                            tempFAdditionalInfo = cursor.getString(fFAdditionalInfo);
                        }
                        final String tempUserFilter;
                        if (cursor.isNull(fUserFilter)) {
                            tempUserFilter = null;
                        } else {
                            tempUserFilter = cursor.getString(fUserFilter);
                        }
                        final long tempYtCreatedDate;
                        tempYtCreatedDate = cursor.getLong(fYtCreatedDate);
                        final long tempYtModifiedDate;
                        tempYtModifiedDate = cursor.getLong(fYtModifiedDate);
                        final String tempYoutubeId;
                        if (cursor.isNull(fYoutubeId)) {
                            tempYoutubeId = null;
                        } else {
                            tempYoutubeId = cursor.getString(fYoutubeId);
                        }
                        final String tempChannelId;
                        if (cursor.isNull(fChannelId)) {
                            tempChannelId = null;
                        } else {
                            tempChannelId = cursor.getString(fChannelId);
                        }
                        final String tempDescription;
                        if (cursor.isNull(fDescription)) {
                            tempDescription = null;
                        } else {
                            tempDescription = cursor.getString(fDescription);
                        }
                        final int tempPosition;
                        tempPosition = cursor.getInt(fPosition);
                        final int tempTrackCount;
                        tempTrackCount = cursor.getInt(fTrackCount);
                        final int tempAddedCount;
                        tempAddedCount = cursor.getInt(fAddedCount);
                        // The constructor arguments follow the table's column order, the same
                        // order InsertPlaylistAdapter binds. A new column must therefore go into
                        // the same slot in the SQL, the binds and here.
                        result = new Playlist(tempId, tempRoot, tempName, tempArt, tempModifiedDate, tempCreatedDate, tempType, tempTypeFilter, tempFAdditionalInfo, tempUserFilter, tempYtCreatedDate, tempYtModifiedDate, tempYoutubeId, tempChannelId, tempDescription, tempPosition, tempTrackCount, tempAddedCount);
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    statement.d();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Loads the row with the given id into a Playlist, or returns null when none exists. It runs
     * its query within this call and returns the value directly, rather than passing a Callable to
     * a5.p_2. The mapping is the same as in getFirstPlaylist.
     */
    @Override
    public final Playlist getById(long id) {
        String sql = "select * from playlist where id = ?";
        h0_2 statement = h0_2.c(sql, 1);
        statement.D(1, id);
        // database.b() is called before the cursor is opened; no other method in this class calls
        // it.
        database.b();
        final Cursor cursor = database.o(statement);
        try {
            final int fId = b_2.b(cursor, "id");
            final int fRoot = b_2.b(cursor, "root");
            final int fName = b_2.b(cursor, "name");
            final int fArt = b_2.b(cursor, "art");
            final int fModifiedDate = b_2.b(cursor, "modified_date");
            final int fCreatedDate = b_2.b(cursor, "created_date");
            final int fType = b_2.b(cursor, "type");
            final int fTypeFilter = b_2.b(cursor, "type_filter");
            final int fFAdditionalInfo = b_2.b(cursor, "f_additional_info");
            final int fUserFilter = b_2.b(cursor, "user_filter");
            final int fYtCreatedDate = b_2.b(cursor, "yt_created_date");
            final int fYtModifiedDate = b_2.b(cursor, "yt_modified_date");
            final int fYoutubeId = b_2.b(cursor, "youtube_id");
            final int fChannelId = b_2.b(cursor, "channel_id");
            final int fDescription = b_2.b(cursor, "description");
            final int fPosition = b_2.b(cursor, "position");
            final int fTrackCount = b_2.b(cursor, "track_count");
            final int fAddedCount = b_2.b(cursor, "added_count");
            final Playlist result;
            // This mapping copies getFirstPlaylist field for field, and findByNameAndType repeats
            // it too. A schema change must be made in all three copies.
            if (cursor.moveToFirst()) {
                final long tempId;
                tempId = cursor.getLong(fId);
                final String tempRoot;
                if (cursor.isNull(fRoot)) {
                    tempRoot = null;
                } else {
                    tempRoot = cursor.getString(fRoot);
                }
                final String tempName;
                if (cursor.isNull(fName)) {
                    tempName = null;
                } else {
                    tempName = cursor.getString(fName);
                }
                final String tempArt;
                if (cursor.isNull(fArt)) {
                    tempArt = null;
                } else {
                    tempArt = cursor.getString(fArt);
                }
                final long tempModifiedDate;
                tempModifiedDate = cursor.getLong(fModifiedDate);
                final long tempCreatedDate;
                tempCreatedDate = cursor.getLong(fCreatedDate);
                final String tempType;
                if (cursor.isNull(fType)) {
                    tempType = null;
                } else {
                    tempType = cursor.getString(fType);
                }
                final String tempTypeFilter;
                if (cursor.isNull(fTypeFilter)) {
                    tempTypeFilter = null;
                } else {
                    tempTypeFilter = cursor.getString(fTypeFilter);
                }
                final String tempFAdditionalInfo;
                if (cursor.isNull(fFAdditionalInfo)) {
                    tempFAdditionalInfo = null;
                } else {
                    tempFAdditionalInfo = cursor.getString(fFAdditionalInfo);
                }
                final String tempUserFilter;
                if (cursor.isNull(fUserFilter)) {
                    tempUserFilter = null;
                } else {
                    tempUserFilter = cursor.getString(fUserFilter);
                }
                final long tempYtCreatedDate;
                tempYtCreatedDate = cursor.getLong(fYtCreatedDate);
                final long tempYtModifiedDate;
                tempYtModifiedDate = cursor.getLong(fYtModifiedDate);
                final String tempYoutubeId;
                if (cursor.isNull(fYoutubeId)) {
                    tempYoutubeId = null;
                } else {
                    tempYoutubeId = cursor.getString(fYoutubeId);
                }
                final String tempChannelId;
                if (cursor.isNull(fChannelId)) {
                    tempChannelId = null;
                } else {
                    tempChannelId = cursor.getString(fChannelId);
                }
                final String tempDescription;
                if (cursor.isNull(fDescription)) {
                    tempDescription = null;
                } else {
                    tempDescription = cursor.getString(fDescription);
                }
                final int tempPosition;
                tempPosition = cursor.getInt(fPosition);
                final int tempTrackCount;
                tempTrackCount = cursor.getInt(fTrackCount);
                final int tempAddedCount;
                tempAddedCount = cursor.getInt(fAddedCount);
                result = new Playlist(tempId, tempRoot, tempName, tempArt, tempModifiedDate, tempCreatedDate, tempType, tempTypeFilter, tempFAdditionalInfo, tempUserFilter, tempYtCreatedDate, tempYtModifiedDate, tempYoutubeId, tempChannelId, tempDescription, tempPosition, tempTrackCount, tempAddedCount);
            } else {
                result = null;
            }
            return result;
        } finally {
            // The finally runs after the return value has been computed and also when mapping
            // throws, so the cursor is closed and statement.d() called on both paths.
            cursor.close();
            statement.d();
        }
    }

    /**
     * Returns the first row whose name and type equal the two arguments as a Playlist, or null
     * when none match.
     */
    @Override
    public final Object findByNameAndType(String name, String type, t7.d_2<? super Playlist> continuation) {
        String sql = "select * from playlist where name = ? and type = ?";
        h0_2 statement = h0_2.c(sql, 2);
        // Position 1 takes name and position 2 takes type, the order of the ? marks in the WHERE
        // clause; each may be null and then goes through statement.b0 instead of statement.r.
        if (name == null) {
            statement.b0(1);
        } else {
            statement.r(1, name);
        }
        if (type == null) {
            statement.b0(2);
        } else {
            statement.r(2, type);
        }
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<Playlist>() {

            @Override
            public Playlist call() throws Exception {
                final Playlist result;
                final Cursor cursor = database.o(statement);
                try {
                    final int fId = b_2.b(cursor, "id");
                    final int fRoot = b_2.b(cursor, "root");
                    final int fName = b_2.b(cursor, "name");
                    final int fArt = b_2.b(cursor, "art");
                    final int fModifiedDate = b_2.b(cursor, "modified_date");
                    final int fCreatedDate = b_2.b(cursor, "created_date");
                    final int fType = b_2.b(cursor, "type");
                    final int fTypeFilter = b_2.b(cursor, "type_filter");
                    final int fFAdditionalInfo = b_2.b(cursor, "f_additional_info");
                    final int fUserFilter = b_2.b(cursor, "user_filter");
                    final int fYtCreatedDate = b_2.b(cursor, "yt_created_date");
                    final int fYtModifiedDate = b_2.b(cursor, "yt_modified_date");
                    final int fYoutubeId = b_2.b(cursor, "youtube_id");
                    final int fChannelId = b_2.b(cursor, "channel_id");
                    final int fDescription = b_2.b(cursor, "description");
                    final int fPosition = b_2.b(cursor, "position");
                    final int fTrackCount = b_2.b(cursor, "track_count");
                    final int fAddedCount = b_2.b(cursor, "added_count");
                    // With no ORDER BY, duplicate name and type pairs leave the returned row to
                    // whichever one SQLite yields first.
                    if (cursor.moveToFirst()) {
                        final long tempId;
                        tempId = cursor.getLong(fId);
                        final String tempRoot;
                        if (cursor.isNull(fRoot)) {
                            tempRoot = null;
                        } else {
                            tempRoot = cursor.getString(fRoot);
                        }
                        final String tempName;
                        if (cursor.isNull(fName)) {
                            tempName = null;
                        } else {
                            tempName = cursor.getString(fName);
                        }
                        final String tempArt;
                        if (cursor.isNull(fArt)) {
                            tempArt = null;
                        } else {
                            tempArt = cursor.getString(fArt);
                        }
                        final long tempModifiedDate;
                        tempModifiedDate = cursor.getLong(fModifiedDate);
                        final long tempCreatedDate;
                        tempCreatedDate = cursor.getLong(fCreatedDate);
                        final String tempType;
                        if (cursor.isNull(fType)) {
                            tempType = null;
                        } else {
                            tempType = cursor.getString(fType);
                        }
                        final String tempTypeFilter;
                        if (cursor.isNull(fTypeFilter)) {
                            tempTypeFilter = null;
                        } else {
                            tempTypeFilter = cursor.getString(fTypeFilter);
                        }
                        final String tempFAdditionalInfo;
                        if (cursor.isNull(fFAdditionalInfo)) {
                            tempFAdditionalInfo = null;
                        } else {
                            tempFAdditionalInfo = cursor.getString(fFAdditionalInfo);
                        }
                        final String tempUserFilter;
                        if (cursor.isNull(fUserFilter)) {
                            tempUserFilter = null;
                        } else {
                            tempUserFilter = cursor.getString(fUserFilter);
                        }
                        final long tempYtCreatedDate;
                        tempYtCreatedDate = cursor.getLong(fYtCreatedDate);
                        final long tempYtModifiedDate;
                        tempYtModifiedDate = cursor.getLong(fYtModifiedDate);
                        final String tempYoutubeId;
                        if (cursor.isNull(fYoutubeId)) {
                            tempYoutubeId = null;
                        } else {
                            tempYoutubeId = cursor.getString(fYoutubeId);
                        }
                        final String tempChannelId;
                        if (cursor.isNull(fChannelId)) {
                            tempChannelId = null;
                        } else {
                            tempChannelId = cursor.getString(fChannelId);
                        }
                        final String tempDescription;
                        if (cursor.isNull(fDescription)) {
                            tempDescription = null;
                        } else {
                            tempDescription = cursor.getString(fDescription);
                        }
                        final int tempPosition;
                        tempPosition = cursor.getInt(fPosition);
                        final int tempTrackCount;
                        tempTrackCount = cursor.getInt(fTrackCount);
                        final int tempAddedCount;
                        tempAddedCount = cursor.getInt(fAddedCount);
                        result = new Playlist(tempId, tempRoot, tempName, tempArt, tempModifiedDate, tempCreatedDate, tempType, tempTypeFilter, tempFAdditionalInfo, tempUserFilter, tempYtCreatedDate, tempYtModifiedDate, tempYoutubeId, tempChannelId, tempDescription, tempPosition, tempTrackCount, tempAddedCount);
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    statement.d();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Filters on channel_id, although the parameter is called name, and returns the id of the
     * matching row with the largest id, or null. Example: rows with ids 3 and 7 share the channel
     * id; order by id desc puts 7 first, and since only the first row is read the result is 7. The
     * argument goes to statement.r with no null check.
     */
    @Override
    public final Object findIdByName(String name, t7.d_2<? super Long> continuation) {
        String sql = "select id from playlist where channel_id = ? order by id desc";
        h0_2 statement = h0_2.c(sql, 1);
        statement.r(1, name);
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                final Long result;
                final Cursor cursor = database.o(statement);
                try {
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(0)) {
                            result = null;
                        } else {
                            result = cursor.getLong(0);
                        }
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    statement.d();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Returns the ids of every row whose name column, not type, equals USER. The list is empty
     * rather than null when nothing matches.
     */
    @Override
    public final Object getAllIds(t7.d_2<? super List<Long>> continuation) {
        String sql = "select id from playlist where name = 'USER'";
        h0_2 statement = h0_2.c(sql, 0);
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<List<Long>>() {

            @Override
            public List<Long> call() throws Exception {
                final Cursor cursor = database.o(statement);
                try {
                    // getCount sizes the list up front. moveToNext starts before the first row, so
                    // the loop visits each row once, and a NULL id is added as a null element.
                    final List<Long> result = new ArrayList<Long>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        final Long temp;
                        if (cursor.isNull(0)) {
                            temp = null;
                        } else {
                            temp = cursor.getLong(0);
                        }
                        result.add(temp);
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.d();
                }
            }
        }, continuation);
    }

    /**
     * Returns the user_filter text of the row with the given id, or null. An absent row and a NULL
     * user_filter both give null, so the result alone cannot tell them apart.
     */
    @Override
    public final Object getNameById(long id, t7.d_2<? super String> continuation) {
        String sql = "select user_filter from playlist where id = ?";
        h0_2 statement = h0_2.c(sql, 1);
        statement.D(1, id);
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<String>() {

            @Override
            public String call() throws Exception {
                final String result;
                final Cursor cursor = database.o(statement);
                try {
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(0)) {
                            result = null;
                        } else {
                            result = cursor.getString(0);
                        }
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    statement.d();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Finds rows whose description equals the argument and returns the channel_id of the first, or
     * null. With several matches and no ORDER BY, the SQL does not fix which row is chosen. The
     * argument is bound through statement.r without a null check.
     */
    @Override
    public final Object getNameOf(String name, t7.d_2<? super String> continuation) {
        String sql = "select channel_id from playlist where description = ?";
        h0_2 statement = h0_2.c(sql, 1);
        statement.r(1, name);
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<String>() {

            @Override
            public String call() throws Exception {
                final String result;
                final Cursor cursor = database.o(statement);
                try {
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(0)) {
                            result = null;
                        } else {
                            result = cursor.getString(0);
                        }
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    statement.d();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Returns modified_date for the given id as a Long, or null when no row has that id or the
     * value is NULL.
     */
    @Override
    public final Object getCountForId(long id, t7.d_2<? super Long> continuation) {
        String sql = "select modified_date from playlist where id = ?";
        h0_2 statement = h0_2.c(sql, 1);
        statement.D(1, id);
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                final Long result;
                final Cursor cursor = database.o(statement);
                try {
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(0)) {
                            result = null;
                        } else {
                            result = cursor.getLong(0);
                        }
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    statement.d();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Only reads: returns the id of the first row matching both name and type, or null, and
     * inserts nothing. Binding mirrors findByNameAndType, with name at position 1 and type at
     * position 2.
     */
    @Override
    public final Object insertByNameAndType(String name, String type, t7.d_2<? super Long> continuation) {
        String sql = "select id from playlist where name = ? and type = ?";
        h0_2 statement = h0_2.c(sql, 2);
        if (name == null) {
            statement.b0(1);
        } else {
            statement.r(1, name);
        }
        if (type == null) {
            statement.b0(2);
        } else {
            statement.r(2, type);
        }
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                final Long result;
                final Cursor cursor = database.o(statement);
                try {
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(0)) {
                            result = null;
                        } else {
                            result = cursor.getLong(0);
                        }
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    statement.d();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Lists rows of type USER, except the one whose name is the excluded literal, plus every
     * YOUTUBE row, one QueueItem per playlist. A USER row with a NULL name also drops out, because
     * != against NULL is not true. The LEFT JOIN keeps playlists with no tracks, for which
     * count(playlist_track.position) is 0 and group_concat yields NULL. Example: a playlist whose
     * track rows have ids 5 and 8 gives Tracks 'Tracks: 2' and Track_ids '5,8'. The comma is
     * group_concat's default separator, and the order of the ids is not fixed. GROUP BY
     * playlist.id keeps one row per playlist, ordered by the created_date result column
     * descending.
     */
    @Override
    public final Object getAllPlaylists(t7.d_2<? super List<QueueItem>> continuation) {
        String sql = "SELECT (':Date:'||playlist.created_date) AS created_date, name, f_additional_info, playlist.id _id, ('Tracks: '||count(playlist_track.position)) AS Tracks, art, group_concat(playlist_track.id) AS Track_ids  FROM playlist LEFT JOIN playlist_track ON playlist_track.playlist_id=playlist.id WHERE ((name != 'a6d1d5aa07' and type='USER') OR type='YOUTUBE') GROUP BY playlist.id ORDER BY created_date DESC";
        h0_2 statement = h0_2.c(sql, 0);
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<List<QueueItem>>() {

            @Override
            public List<QueueItem> call() throws Exception {
                final Cursor cursor = database.o(statement);
                try {
                    // The loop reads fixed positions 0 to 6 that follow the SELECT list order, so
                    // reordering the SELECT shifts every read.
                    final List<QueueItem> result = new ArrayList<QueueItem>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        final QueueItem item = new QueueItem();
                        final String tmpItemDate;
                        if (!cursor.isNull(0)) {
                            tmpItemDate = cursor.getString(0);
                        }
                        final String tmpItemTitle;
                        if (cursor.isNull(1)) {
                            tmpItemTitle = null;
                        } else {
                            tmpItemTitle = cursor.getString(1);
                        }
                        // Only three values reach the QueueItem: name from column 1, the playlist
                        // id from the _id column as item.position, and the joined track ids
                        // through setTrackIds.
                        item.name = tmpItemTitle;
                        final String tmpItemAdditionalInfo;
                        if (!cursor.isNull(2)) {
                            tmpItemAdditionalInfo = cursor.getString(2);
                        }
                        final long tmpItemPosition;
                        tmpItemPosition = cursor.getLong(3);
                        item.position = tmpItemPosition;
                        final long tmpItemCount;
                        tmpItemCount = cursor.getLong(4);
                        final String tmpItemLogo;
                        if (!cursor.isNull(5)) {
                            tmpItemLogo = cursor.getString(5);
                        }
                        final String itemIds;
                        if (cursor.isNull(6)) {
                            itemIds = null;
                        } else {
                            itemIds = cursor.getString(6);
                        }
                        // itemIds is null for a playlist with no tracks, and that null is passed
                        // to setTrackIds as is.
                        item.setTrackIds(itemIds);
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.d();
                }
            }
        }, continuation);
    }

    /**
     * Matches on f_additional_info rather than name and returns the first matching id, or null.
     * Unlike countByPath, it checks the argument for null before binding.
     */
    @Override
    public final Object findByName(String name, t7.d_2<? super Long> continuation) {
        String sql = "select id from playlist where f_additional_info = ?";
        h0_2 statement = h0_2.c(sql, 1);
        if (name == null) {
            statement.b0(1);
        } else {
            statement.r(1, name);
        }
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                final Long result;
                final Cursor cursor = database.o(statement);
                try {
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(0)) {
                            result = null;
                        } else {
                            result = cursor.getLong(0);
                        }
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    statement.d();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Returns an id, not a count: the id of the first row whose description equals path, or null
     * when none matches. path goes straight to statement.r with no null check.
     */
    @Override
    public final Object countByPath(String path, t7.d_2<? super Long> continuation) {
        String sql = "select id from playlist where description = ?";
        h0_2 statement = h0_2.c(sql, 1);
        statement.r(1, path);
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                final Long result;
                final Cursor cursor = database.o(statement);
                try {
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(0)) {
                            result = null;
                        } else {
                            result = cursor.getLong(0);
                        }
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    statement.d();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Returns the stored added_count of the row with the given id as an Integer, read with getInt.
     * It gives null when the row is missing or the value is NULL. Nothing is counted in SQL.
     */
    @Override
    public final Object countSongsIn(long id, t7.d_2<? super Integer> continuation) {
        String sql = "select added_count from playlist where id = ?";
        h0_2 statement = h0_2.c(sql, 1);
        statement.D(1, id);
        final CancellationSignal signal = new CancellationSignal();
        return a5.p_2.c(database, signal, new Callable<Integer>() {

            @Override
            public Integer call() throws Exception {
                final Integer result;
                final Cursor cursor = database.o(statement);
                try {
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(0)) {
                            result = null;
                        } else {
                            result = cursor.getInt(0);
                        }
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    statement.d();
                }
                return result;
            }
        }, continuation);
    }

    /**
     * Writes the name argument into the description column of the row with the given id, through
     * UpdateDescriptionStatement. Position 1 takes the text and position 2 the id.
     */
    @Override
    public final Object updateTimestampByName(String name, long id, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(database, new Callable<r7.g_2>() {

            @Override
            public r7.g_2 call() throws Exception {
                // The statement is fetched and bound before database.c(). It is passed back to
                // descriptionUpdater.c in the finally after database.l(), whether or not v()
                // throws; the other single-statement writes keep this same order.
                final g_2 stmt = descriptionUpdater.a();
                if (name == null) {
                    stmt.b0(1);
                } else {
                    stmt.r(1, name);
                }
                stmt.D(2, id);
                database.c();
                try {
                    stmt.v();
                    // database.p() is reached only when v() returns normally; an exception skips
                    // it but still runs the finally.
                    database.p();
                    // Every write here returns r7.g_2.a, except insertPlaylist, which returns the
                    // Long from insertAdapter.f.
                    return r7.g_2.a;
                } finally {
                    database.l();
                    descriptionUpdater.c(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Overwrites every column of the row whose id equals playlist.getId() with the object's
     * fields, using UpdatePlaylistAdapter's SQL. Here the statement is fetched inside the block
     * opened by database.c(). It is passed back to adapter.c in an inner finally, which runs
     * before database.p() and database.l().
     */
    @Override
    public final Object updatePlaylist(Playlist playlist, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(database, new Callable<r7.g_2>() {

            @Override
            public r7.g_2 call() throws Exception {
                database.c();
                try {
                    final UpdatePlaylistAdapter adapter = updateAdapter;
                    final g_2 stmt = adapter.a();
                    try {
                        // The row is chosen through the adapter's WHERE binding of
                        // playlist.getId(), so a Playlist whose id has no row updates nothing.
                        adapter.d(stmt, playlist);
                        stmt.v();
                    } finally {
                        adapter.c(stmt);
                    }
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                }
            }
        }, continuation);
    }

    /**
     * Sets track_count to count for the row with the given id, through UpdateTrackCountStatement.
     * It follows the same fetch, bind and finally order as updateTimestampByName.
     */
    @Override
    public final Object updateOrder(long id, int count, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(database, new Callable<r7.g_2>() {

            @Override
            public r7.g_2 call() throws Exception {
                final g_2 stmt = trackCountUpdater.a();
                // count is an int widened to long for position 1, and id fills the WHERE
                // placeholder at position 2.
                stmt.D(1, count);
                stmt.D(2, id);
                database.c();
                try {
                    stmt.v();
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                    trackCountUpdater.c(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Inserts the playlist through InsertPlaylistAdapter and returns the Long that insertAdapter.f
     * produces. An exception from f, such as one from a constraint violation under OR ABORT, skips
     * database.p() and still reaches the finally.
     */
    @Override
    public final Object insertPlaylist(Playlist playlist, t7.d_2<? super Long> continuation) {
        return a5.p_2.d(database, new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                database.c();
                try {
                    // result is returned only after database.p() has run.
                    final Long result = insertAdapter.f(playlist);
                    database.p();
                    return result;
                } finally {
                    database.l();
                }
            }
        }, continuation);
    }

    /**
     * Sets added_count to count for the row with the given id, through UpdateAddedCountStatement.
     * Count is bound at position 1 and id at position 2, in the same flow as updateOrder.
     */
    @Override
    public final Object updateFlags(long id, int count, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(database, new Callable<r7.g_2>() {

            @Override
            public r7.g_2 call() throws Exception {
                final g_2 stmt = addedCountUpdater.a();
                stmt.D(1, count);
                stmt.D(2, id);
                database.c();
                try {
                    stmt.v();
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                    addedCountUpdater.c(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Deletes the row with the given id through DeletePlaylistStatement; an id with no row deletes
     * nothing. The SQL touches only the playlist table.
     */
    @Override
    public final Object deleteById(long id, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(database, new Callable<r7.g_2>() {

            @Override
            public r7.g_2 call() throws Exception {
                final g_2 stmt = deleteStatement.a();
                // id fills the only placeholder in DeletePlaylistStatement's SQL.
                stmt.D(1, id);
                database.c();
                try {
                    stmt.v();
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                    deleteStatement.c(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Deletes nothing: it sets modified_date to timestamp for the row with the given id, through
     * UpdateModifiedDateStatement.
     */
    @Override
    public final Object deleteOlderThan(long id, long timestamp, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(database, new Callable<r7.g_2>() {

            @Override
            public r7.g_2 call() throws Exception {
                final g_2 stmt = modifiedDateUpdater.a();
                // timestamp goes to position 1 (modified_date) and id to position 2 (the WHERE
                // clause), the order of UpdateModifiedDateStatement's SQL.
                stmt.D(1, timestamp);
                stmt.D(2, id);
                database.c();
                try {
                    stmt.v();
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                    modifiedDateUpdater.c(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Writes newName into user_filter, not name, for the row with the given id, through
     * UpdateUserFilterStatement.
     */
    @Override
    public final Object renamePlaylist(String newName, long id, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(database, new Callable<r7.g_2>() {

            @Override
            public r7.g_2 call() throws Exception {
                final g_2 stmt = userFilterUpdater.a();
                // A null newName is accepted and takes statement.b0 at position 1; the id always
                // goes to position 2.
                if (newName == null) {
                    stmt.b0(1);
                } else {
                    stmt.r(1, newName);
                }
                stmt.D(2, id);
                database.c();
                try {
                    stmt.v();
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                    userFilterUpdater.c(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Deletes every row whose id is in ids with one statement. Its SQL is rebuilt on each call
     * because the number of placeholders depends on ids.length. Example: for ids {4, 9} the SQL
     * holds two placeholders, and position 1 is bound to 4 and position 2 to 9.
     */
    @Override
    public final Object deleteByIds(long[] ids, t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(database, new Callable<r7.g_2>() {

            @Override
            public r7.g_2 call() throws Exception {
                final StringBuilder sb = android.support.v4.media.d_2.a("delete from playlist where id in (");
                // one "?" placeholder per id
                f.d_2.e(sb, ids.length);
                sb.append(")");
                final String sql = sb.toString();
                final g_2 stmt = database.d(sql);
                // argIndex starts at 1 because placeholder positions are 1-based, and it advances
                // once per id so each id fills its own placeholder.
                int argIndex = 1;
                for (long id : ids) {
                    stmt.D(argIndex, id);
                    argIndex++;
                }
                database.c();
                try {
                    stmt.v();
                    // database.p() follows v() as in the other writes, so a failing delete leaves
                    // it uncalled.
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                }
            }
        }, continuation);
    }

    /**
     * Removes only the rows whose type is CURRENT_QUEUE, through DeleteCurrentQueueStatement;
     * playlists of other types stay.
     */
    @Override
    public final Object deleteAll(t7.d_2<? super r7.g_2> continuation) {
        return a5.p_2.d(database, new Callable<r7.g_2>() {

            @Override
            public r7.g_2 call() throws Exception {
                // The SQL has no placeholders, so the statement is run without any binding step.
                final g_2 stmt = deleteCurrentQueueStatement.a();
                database.c();
                try {
                    stmt.v();
                    database.p();
                    return r7.g_2.a;
                } finally {
                    database.l();
                    deleteCurrentQueueStatement.c(stmt);
                }
            }
        }, continuation);
    }
}
