/*
 * Defines two Room database schemas and, depending on an integer kind fixed at construction, lets
 * Room's open helper create, drop, validate and open either one. Kind 0 selects seven tables built
 * around WorkSpec; any other kind selects four tables: track, playlist, playlist_track and
 * bookmark. createAllTables runs the CREATE statements and records an identity hash.
 * onValidateSchema builds the expected TableInfo for each table and compares it with what
 * TableInfo.read finds on the connection. dropAllTables removes the same table lists. The SQL
 * strings and the TableInfo expectations must stay in step, or validation rejects a database that
 * createAllTables just built.
 */
package app.database.schema;

import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import com.cydaria.database.room.AppDatabase;

/**
 * A single delegate class serves both schemas, and the kind field picks the branch in each
 * callback. Any new callback that touches tables has to test kind the same way to stay consistent.
 */
public final class SchemaOpenDelegate extends RoomOpenHelper.Delegate {

    /**
     * Selects the schema. The value 0 means the WorkSpec tables, and every other value, such as 1
     * or -3, falls to the default branches and the track tables. It is final, so one instance
     * never switches schemas.
     */
    public final int kind;

    /**
     * Receives the open notification in onOpen. It is not consulted during creation, validation or
     * dropping.
     */
    public final AppDatabase database;

    /**
     * The latestVersion goes to the Room delegate base as the schema version this code describes.
     * Room compares it with the version stored in the file to decide between creation, migration
     * or a plain open. kind and database are stored unchanged, with no check.
     */
    public SchemaOpenDelegate(AppDatabase database, int latestVersion, int kind) {
        super(latestVersion);
        this.kind = kind;
        this.database = database;
    }

    /**
     * Returns a valid result only if every table of the chosen schema matches its expected shape.
     * TableInfo.equals compares names, columns, foreign keys and indices. The checks run in a
     * fixed order and return at the first mismatch, so the message names only the first differing
     * table, with its expected and found forms. Room runs this after migrations and treats a false
     * result as a failed open.
     */
    @Override
    public final ValidationResult onValidateSchema(SupportSQLiteDatabase _connection) {
        // A switch with arrow cases cannot fall through, so exactly one schema is checked per
        // call.
        switch (kind) {
            // The tables are checked in the order they are declared here. If a database is missing
            // both WorkSpec and WorkTag, only Dependency or WorkSpec, whichever comes first and
            // differs, is reported.
            case 0 -> {
                // WorkDatabase
                final HashMap<String, TableInfo.Column> _columnsDependency = new HashMap<>(2);
                // The fourth argument is the position in the primary key, and 0 means not part of
                // it. work_spec_id at 1 and prerequisite_id at 2 form the composite key PRIMARY
                // KEY(work_spec_id, prerequisite_id) created later.
                _columnsDependency.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
                _columnsDependency.put("prerequisite_id", new TableInfo.Column("prerequisite_id", "TEXT", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDependency = new HashSet<>(2);
                // ForeignKey takes the parent table, then the ON DELETE action, then the ON UPDATE
                // action. Both links point at WorkSpec.id with CASCADE on both, matching the two
                // FOREIGN KEY clauses in the CREATE statement.
                _foreignKeysDependency.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("work_spec_id"), Arrays.asList("id")));
                _foreignKeysDependency.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("prerequisite_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesDependency = new HashSet<>(2);
                // Non-unique ascending indices. The names must match the CREATE INDEX statements
                // exactly, since index identity is part of the comparison.
                _indicesDependency.add(new TableInfo.Index("index_Dependency_work_spec_id", false, Arrays.asList("work_spec_id"), Arrays.asList("ASC")));
                _indicesDependency.add(new TableInfo.Index("index_Dependency_prerequisite_id", false, Arrays.asList("prerequisite_id"), Arrays.asList("ASC")));
                // The expected description is built in full before reading the live table. Any
                // column, key or index missing from these collections makes equals fail even if
                // the SQL created it.
                final TableInfo _infoDependency = new TableInfo("Dependency", _columnsDependency, _foreignKeysDependency, _indicesDependency);
                // Reads the table's actual columns, foreign keys and indices through the
                // connection. For a table that does not exist this yields a TableInfo with no
                // columns, which cannot equal the expected one.
                final TableInfo _existingDependency = TableInfo.read(_connection, "Dependency");
                // A single mismatch ends validation. The tables that follow are not inspected.
                if (!_infoDependency.equals(_existingDependency)) {
                    return new ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n"
                            + " Expected:\n" + _infoDependency + "\n"
                            + " Found:\n" + _existingDependency);
                }
                // The initial capacity of 25 matches the 25 columns put below. It is only a sizing
                // hint, and an added column still fits.
                final HashMap<String, TableInfo.Column> _columnsWorkSpec = new HashMap<>(25);
                // id is the sole primary-key column at position 1. Every foreign key in this
                // schema targets it.
                _columnsWorkSpec.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsWorkSpec.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("worker_class_name", new TableInfo.Column("worker_class_name", "TEXT", true, 0, null, 1));
                // The third argument is notNull. false here mirrors the CREATE statement, where
                // input_merger_class_name lacks NOT NULL.
                _columnsWorkSpec.put("input_merger_class_name", new TableInfo.Column("input_merger_class_name", "TEXT", false, 0, null, 1));
                _columnsWorkSpec.put("input", new TableInfo.Column("input", "BLOB", true, 0, null, 1));
                _columnsWorkSpec.put("output", new TableInfo.Column("output", "BLOB", true, 0, null, 1));
                _columnsWorkSpec.put("initial_delay", new TableInfo.Column("initial_delay", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("interval_duration", new TableInfo.Column("interval_duration", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("flex_duration", new TableInfo.Column("flex_duration", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("run_attempt_count", new TableInfo.Column("run_attempt_count", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("backoff_policy", new TableInfo.Column("backoff_policy", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("backoff_delay_duration", new TableInfo.Column("backoff_delay_duration", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("period_start_time", new TableInfo.Column("period_start_time", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("minimum_retention_duration", new TableInfo.Column("minimum_retention_duration", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("schedule_requested_at", new TableInfo.Column("schedule_requested_at", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("run_in_foreground", new TableInfo.Column("run_in_foreground", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("out_of_quota_policy", new TableInfo.Column("out_of_quota_policy", "INTEGER", true, 0, null, 1));
                // One of three nullable WorkSpec columns, together with input_merger_class_name
                // and content_uri_triggers. Each matches a column declared without NOT NULL in
                // createAllTables.
                _columnsWorkSpec.put("required_network_type", new TableInfo.Column("required_network_type", "INTEGER", false, 0, null, 1));
                _columnsWorkSpec.put("requires_charging", new TableInfo.Column("requires_charging", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("requires_device_idle", new TableInfo.Column("requires_device_idle", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("requires_battery_not_low", new TableInfo.Column("requires_battery_not_low", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("requires_storage_not_low", new TableInfo.Column("requires_storage_not_low", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("trigger_content_update_delay", new TableInfo.Column("trigger_content_update_delay", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("trigger_max_content_delay", new TableInfo.Column("trigger_max_content_delay", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("content_uri_triggers", new TableInfo.Column("content_uri_triggers", "BLOB", false, 0, null, 1));
                // An empty set still takes part in the comparison. If the live WorkSpec had gained
                // a foreign key, equals would fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysWorkSpec = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesWorkSpec = new HashSet<>(2);
                // These two indices cover schedule_requested_at and period_start_time, matching
                // the two CREATE INDEX statements that follow the WorkSpec table.
                _indicesWorkSpec.add(new TableInfo.Index("index_WorkSpec_schedule_requested_at", false, Arrays.asList("schedule_requested_at"), Arrays.asList("ASC")));
                _indicesWorkSpec.add(new TableInfo.Index("index_WorkSpec_period_start_time", false, Arrays.asList("period_start_time"), Arrays.asList("ASC")));
                final TableInfo _infoWorkSpec = new TableInfo("WorkSpec", _columnsWorkSpec, _foreignKeysWorkSpec, _indicesWorkSpec);
                final TableInfo _existingWorkSpec = TableInfo.read(_connection, "WorkSpec");
                if (!_infoWorkSpec.equals(_existingWorkSpec)) {
                    return new ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n"
                            + " Expected:\n" + _infoWorkSpec + "\n"
                            + " Found:\n" + _existingWorkSpec);
                }
                // tag and work_spec_id form the composite primary key, with tag first at position
                // 1.
                final HashMap<String, TableInfo.Column> _columnsWorkTag = new HashMap<>(2);
                _columnsWorkTag.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, null, 1));
                _columnsWorkTag.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWorkTag = new HashSet<>(1);
                _foreignKeysWorkTag.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("work_spec_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesWorkTag = new HashSet<>(1);
                _indicesWorkTag.add(new TableInfo.Index("index_WorkTag_work_spec_id", false, Arrays.asList("work_spec_id"), Arrays.asList("ASC")));
                final TableInfo _infoWorkTag = new TableInfo("WorkTag", _columnsWorkTag, _foreignKeysWorkTag, _indicesWorkTag);
                final TableInfo _existingWorkTag = TableInfo.read(_connection, "WorkTag");
                if (!_infoWorkTag.equals(_existingWorkTag)) {
                    return new ValidationResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n"
                            + " Expected:\n" + _infoWorkTag + "\n"
                            + " Found:\n" + _existingWorkTag);
                }
                // SystemIdInfo has work_spec_id as its single primary key, so each WorkSpec row
                // can have at most one SystemIdInfo row.
                final HashMap<String, TableInfo.Column> _columnsSystemIdInfo = new HashMap<>(2);
                _columnsSystemIdInfo.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
                _columnsSystemIdInfo.put("system_id", new TableInfo.Column("system_id", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSystemIdInfo = new HashSet<>(1);
                _foreignKeysSystemIdInfo.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("work_spec_id"), Arrays.asList("id")));
                // No index is expected here, because the primary key on work_spec_id already
                // covers lookups, and createAllTables creates none for this table.
                final HashSet<TableInfo.Index> _indicesSystemIdInfo = new HashSet<>(0);
                final TableInfo _infoSystemIdInfo = new TableInfo("SystemIdInfo", _columnsSystemIdInfo, _foreignKeysSystemIdInfo, _indicesSystemIdInfo);
                final TableInfo _existingSystemIdInfo = TableInfo.read(_connection, "SystemIdInfo");
                if (!_infoSystemIdInfo.equals(_existingSystemIdInfo)) {
                    return new ValidationResult(false,
                            "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n"
                                    + " Expected:\n" + _infoSystemIdInfo + "\n"
                                    + " Found:\n" + _existingSystemIdInfo);
                }
                // WorkName has the same shape as WorkTag: a two-column key of name then
                // work_spec_id, a cascade link to WorkSpec, and an index on work_spec_id.
                final HashMap<String, TableInfo.Column> _columnsWorkName = new HashMap<>(2);
                _columnsWorkName.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                _columnsWorkName.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWorkName = new HashSet<>(1);
                _foreignKeysWorkName.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("work_spec_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesWorkName = new HashSet<>(1);
                _indicesWorkName.add(new TableInfo.Index("index_WorkName_work_spec_id", false, Arrays.asList("work_spec_id"), Arrays.asList("ASC")));
                final TableInfo _infoWorkName = new TableInfo("WorkName", _columnsWorkName, _foreignKeysWorkName, _indicesWorkName);
                final TableInfo _existingWorkName = TableInfo.read(_connection, "WorkName");
                if (!_infoWorkName.equals(_existingWorkName)) {
                    return new ValidationResult(false, "WorkName(androidx.work.impl.model.WorkName).\n"
                            + " Expected:\n" + _infoWorkName + "\n"
                            + " Found:\n" + _existingWorkName);
                }
                // One progress BLOB per work_spec_id, which is the primary key. The row is removed
                // by cascade when its WorkSpec row is deleted.
                final HashMap<String, TableInfo.Column> _columnsWorkProgress = new HashMap<>(2);
                _columnsWorkProgress.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
                _columnsWorkProgress.put("progress", new TableInfo.Column("progress", "BLOB", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWorkProgress = new HashSet<>(1);
                _foreignKeysWorkProgress.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("work_spec_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesWorkProgress = new HashSet<>(0);
                final TableInfo _infoWorkProgress = new TableInfo("WorkProgress", _columnsWorkProgress, _foreignKeysWorkProgress, _indicesWorkProgress);
                final TableInfo _existingWorkProgress = TableInfo.read(_connection, "WorkProgress");
                if (!_infoWorkProgress.equals(_existingWorkProgress)) {
                    return new ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n"
                            + " Expected:\n" + _infoWorkProgress + "\n"
                            + " Found:\n" + _existingWorkProgress);
                }
                // Preference is the only table in this schema with neither foreign keys nor
                // indices. key is its primary key.
                final HashMap<String, TableInfo.Column> _columnsPreference = new HashMap<>(2);
                _columnsPreference.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                // long_value is nullable, so a key may be stored without a value.
                _columnsPreference.put("long_value", new TableInfo.Column("long_value", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPreference = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesPreference = new HashSet<>(0);
                final TableInfo _infoPreference = new TableInfo("Preference", _columnsPreference, _foreignKeysPreference, _indicesPreference);
                final TableInfo _existingPreference = TableInfo.read(_connection, "Preference");
                if (!_infoPreference.equals(_existingPreference)) {
                    return new ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n"
                            + " Expected:\n" + _infoPreference + "\n"
                            + " Found:\n" + _existingPreference);
                }
                // Reached only when all seven tables matched. A null message is used for a valid
                // result.
                return new ValidationResult(true, null);
            }
            // Every kind other than 0 validates these four tables.
            default -> {
                // The 37 columns below match the 37 columns in the track CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsTrack = new HashMap<>(37);
                // notNull is false with primary-key position 1 because the CREATE statement
                // declares id INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. playlist.id adds
                // NOT NULL and is expected as true. Changing one side alone breaks validation.
                _columnsTrack.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                // The fifth argument is the column default as SQL literal text, quotes included,
                // as SQLite reports it. DEFAULT '' in the CREATE statement therefore appears as
                // the quoted literal here, and DEFAULT 0 appears as "0".
                _columnsTrack.put("path", new TableInfo.Column("path", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("artist", new TableInfo.Column("artist", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("album", new TableInfo.Column("album", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("title", new TableInfo.Column("title", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("title_lower", new TableInfo.Column("title_lower", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("artist_lower", new TableInfo.Column("artist_lower", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("album_lower", new TableInfo.Column("album_lower", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("genre_lower", new TableInfo.Column("genre_lower", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("genre", new TableInfo.Column("genre", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("track_number_int", new TableInfo.Column("track_number_int", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("disk_number", new TableInfo.Column("disk_number", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("lyrics", new TableInfo.Column("lyrics", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("album_art_web", new TableInfo.Column("album_art_web", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("scanned", new TableInfo.Column("scanned", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("listened", new TableInfo.Column("listened", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("album_art", new TableInfo.Column("album_art", "TEXT", true, 0, "''", 1));
                // visible is the only track column that defaults to 1. New rows are therefore
                // visible unless a value is given.
                _columnsTrack.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, "1", 1));
                _columnsTrack.put("type", new TableInfo.Column("type", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("published", new TableInfo.Column("published", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("sort_path", new TableInfo.Column("sort_path", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("artist_art_web", new TableInfo.Column("artist_art_web", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("artist_art", new TableInfo.Column("artist_art", "TEXT", true, 0, "''", 1));
                // duration_text, provider and content_path are the nullable track columns. Each
                // still carries a default, matching the CREATE statement where they have DEFAULT
                // but no NOT NULL.
                _columnsTrack.put("duration_text", new TableInfo.Column("duration_text", "TEXT", false, 0, "''", 1));
                _columnsTrack.put("coverart_path", new TableInfo.Column("coverart_path", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, "0", 1));
                _columnsTrack.put("license", new TableInfo.Column("license", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("description", new TableInfo.Column("description", "TEXT", true, 0, "''", 1));
                _columnsTrack.put("provider", new TableInfo.Column("provider", "INTEGER", false, 0, "0", 1));
                _columnsTrack.put("content_path", new TableInfo.Column("content_path", "TEXT", false, 0, "''", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTrack = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesTrack = new HashSet<>(1);
                // The second argument true marks ind_filename as unique. It must match CREATE
                // UNIQUE INDEX on path, so two track rows cannot share a path.
                _indicesTrack.add(new TableInfo.Index("ind_filename", true, Arrays.asList("path"), Arrays.asList("ASC")));
                // Table names here are lower case and must match the CREATE statements exactly.
                final TableInfo _infoTrack = new TableInfo("track", _columnsTrack, _foreignKeysTrack, _indicesTrack);
                final TableInfo _existingTrack = TableInfo.read(_connection, "track");
                if (!_infoTrack.equals(_existingTrack)) {
                    return new ValidationResult(false, "track(com.cydaria.database.room.entities.Track).\n"
                            + " Expected:\n" + _infoTrack + "\n"
                            + " Found:\n" + _existingTrack);
                }
                final HashMap<String, TableInfo.Column> _columnsPlaylist = new HashMap<>(18);
                // Unlike track.id, this key column is notNull true, matching AUTOINCREMENT NOT
                // NULL in the playlist CREATE statement.
                _columnsPlaylist.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // root and f_additional_info are nullable with no default, so a new row leaves
                // them NULL. user_filter is nullable but defaults to the quoted literal.
                _columnsPlaylist.put("root", new TableInfo.Column("root", "TEXT", false, 0, null, 1));
                _columnsPlaylist.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", 1));
                _columnsPlaylist.put("art", new TableInfo.Column("art", "TEXT", true, 0, "''", 1));
                _columnsPlaylist.put("modified_date", new TableInfo.Column("modified_date", "INTEGER", true, 0, "0", 1));
                _columnsPlaylist.put("created_date", new TableInfo.Column("created_date", "INTEGER", true, 0, "0", 1));
                // The quotes are part of the expected default. SQLite reports DEFAULT 'USER' as
                // the text 'USER' with quotes, so writing USER bare here would fail the
                // comparison.
                _columnsPlaylist.put("type", new TableInfo.Column("type", "TEXT", true, 0, "'USER'", 1));
                _columnsPlaylist.put("type_filter", new TableInfo.Column("type_filter", "TEXT", true, 0, "''", 1));
                _columnsPlaylist.put("f_additional_info", new TableInfo.Column("f_additional_info", "TEXT", false, 0, null, 1));
                _columnsPlaylist.put("user_filter", new TableInfo.Column("user_filter", "TEXT", false, 0, "''", 1));
                _columnsPlaylist.put("yt_created_date", new TableInfo.Column("yt_created_date", "INTEGER", true, 0, "0", 1));
                _columnsPlaylist.put("yt_modified_date", new TableInfo.Column("yt_modified_date", "INTEGER", true, 0, "0", 1));
                _columnsPlaylist.put("youtube_id", new TableInfo.Column("youtube_id", "TEXT", true, 0, "''", 1));
                _columnsPlaylist.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, "''", 1));
                _columnsPlaylist.put("description", new TableInfo.Column("description", "TEXT", true, 0, "''", 1));
                _columnsPlaylist.put("position", new TableInfo.Column("position", "INTEGER", true, 0, "0", 1));
                _columnsPlaylist.put("track_count", new TableInfo.Column("track_count", "INTEGER", true, 0, "0", 1));
                _columnsPlaylist.put("added_count", new TableInfo.Column("added_count", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylist = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesPlaylist = new HashSet<>(0);
                final TableInfo _infoPlaylist = new TableInfo("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
                final TableInfo _existingPlaylist = TableInfo.read(_connection, "playlist");
                if (!_infoPlaylist.equals(_existingPlaylist)) {
                    return new ValidationResult(false, "playlist(com.cydaria.database.room.entities.Playlist).\n"
                            + " Expected:\n" + _infoPlaylist + "\n"
                            + " Found:\n" + _existingPlaylist);
                }
                // playlist_track links a track to a playlist with a position. The map's capacity
                // of 5 matches its five columns.
                final HashMap<String, TableInfo.Column> _columnsPlaylistTrack = new HashMap<>(5);
                _columnsPlaylistTrack.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPlaylistTrack.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, "0", 1));
                _columnsPlaylistTrack.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 0, "0", 1));
                _columnsPlaylistTrack.put("position", new TableInfo.Column("position", "INTEGER", true, 0, "0", 1));
                _columnsPlaylistTrack.put("created_date", new TableInfo.Column("created_date", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistTrack = new HashSet<>(2);
                // The order of arguments is parent, ON DELETE, ON UPDATE. Deleting a track or a
                // playlist removes its playlist_track rows, while updating a parent id has no
                // action. This needs foreign keys enabled, which onOpen does.
                _foreignKeysPlaylistTrack.add(new TableInfo.ForeignKey("track", "CASCADE", "NO ACTION",Arrays.asList("media_id"), Arrays.asList("id")));
                _foreignKeysPlaylistTrack.add(new TableInfo.ForeignKey("playlist", "CASCADE", "NO ACTION",Arrays.asList("playlist_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesPlaylistTrack = new HashSet<>(2);
                // Index names here carry no separator before "index", exactly as created in
                // createAllTables. The comparison is by name, so they must stay identical.
                _indicesPlaylistTrack.add(new TableInfo.Index("media_idindex", false, Arrays.asList("media_id"), Arrays.asList("ASC")));
                _indicesPlaylistTrack.add(new TableInfo.Index("playlist_idindex", false, Arrays.asList("playlist_id"), Arrays.asList("ASC")));
                final TableInfo _infoPlaylistTrack = new TableInfo("playlist_track", _columnsPlaylistTrack, _foreignKeysPlaylistTrack, _indicesPlaylistTrack);
                final TableInfo _existingPlaylistTrack = TableInfo.read(_connection, "playlist_track");
                if (!_infoPlaylistTrack.equals(_existingPlaylistTrack)) {
                    return new ValidationResult(false,
                            "playlist_track(com.cydaria.database.room.entities.PlaylistTrack).\n"
                                    + " Expected:\n" + _infoPlaylistTrack + "\n"
                                    + " Found:\n" + _existingPlaylistTrack);
                }
                // bookmark has no foreign keys, so its media_id and playlist_id are not tied to
                // track or playlist rows, and deleting those leaves bookmarks in place.
                final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<>(8);
                // Like track.id, this key is expected nullable, matching AUTOINCREMENT without NOT
                // NULL.
                _columnsBookmark.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsBookmark.put("custom_name", new TableInfo.Column("custom_name", "TEXT", true, 0, "''", 1));
                _columnsBookmark.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, "0", 1));
                // playlist_id, entry_id and position default to "-1" rather than 0. The
                // expectation must keep the minus sign in the literal to match DEFAULT -1.
                _columnsBookmark.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 0, "-1", 1));
                _columnsBookmark.put("entry_id", new TableInfo.Column("entry_id", "INTEGER", true, 0, "-1", 1));
                _columnsBookmark.put("position", new TableInfo.Column("position", "INTEGER", true, 0, "-1", 1));
                _columnsBookmark.put("date", new TableInfo.Column("date", "INTEGER", true, 0, "0", 1));
                // The default keeps its quotes, as with playlist.type.
                _columnsBookmark.put("type", new TableInfo.Column("type", "TEXT", true, 0, "'standard'", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<>(0);
                final TableInfo _infoBookmark = new TableInfo("bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
                final TableInfo _existingBookmark = TableInfo.read(_connection, "bookmark");
                if (!_infoBookmark.equals(_existingBookmark)) {
                    return new ValidationResult(false, "bookmark(com.cydaria.database.room.entities.Bookmark).\n"
                            + " Expected:\n" + _infoBookmark + "\n"
                            + " Found:\n" + _existingBookmark);
                }
                // Reached only after all four tables matched.
                return new ValidationResult(true, null);
            }
        }
    }

    /**
     * Runs every statement with IF NOT EXISTS, so an existing table or index is left untouched
     * rather than raising an error. A table already present with a different shape is therefore
     * not corrected here, and only onValidateSchema would catch it.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase connection) {
        // Branches on kind exactly as onValidateSchema does, so kind 0 builds the WorkSpec schema
        // and any other value builds the track schema.
        switch (kind) {
            case 0 -> {
                // WorkDatabase
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // The two Dependency indices cover each foreign-key column on its own. The
                // composite primary key alone only speeds lookups that lead with work_spec_id.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
                // WorkSpec is created after Dependency, which references it. SQLite checks
                // foreign-key parents when rows are written, not at CREATE TABLE, so this order is
                // accepted.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
                // No index statement follows for SystemIdInfo or WorkProgress, matching the empty
                // index sets expected for them in onValidateSchema.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
                // room_master_table holds one row with the schema's identity hash. It is created
                // per schema branch and is not part of either dropAllTables list.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps a single row and overwrites any
                // earlier hash. The open helper compares the stored hash on later opens, so this
                // literal must change whenever the schema it describes changes.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
            }
            default -> {
                // Every track column except id carries a DEFAULT, so an INSERT naming only some
                // columns still satisfies each NOT NULL constraint.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT NOT NULL DEFAULT '', `duration` INTEGER NOT NULL DEFAULT 0, `artist` TEXT NOT NULL DEFAULT '', `album` TEXT NOT NULL DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `title_lower` TEXT NOT NULL DEFAULT '', `artist_lower` TEXT NOT NULL DEFAULT '', `album_lower` TEXT NOT NULL DEFAULT '', `genre_lower` TEXT NOT NULL DEFAULT '', `genre` TEXT NOT NULL DEFAULT '', `track_number_int` INTEGER NOT NULL DEFAULT 0, `disk_number` TEXT NOT NULL DEFAULT '', `lyrics` TEXT NOT NULL DEFAULT '', `rating` INTEGER NOT NULL DEFAULT 0, `play_count` INTEGER NOT NULL DEFAULT 0, `album_art_web` TEXT NOT NULL DEFAULT '', `scanned` INTEGER NOT NULL DEFAULT 0, `listened` INTEGER NOT NULL DEFAULT 0, `flag` INTEGER NOT NULL DEFAULT 0, `album_art` TEXT NOT NULL DEFAULT '', `visible` INTEGER NOT NULL DEFAULT 1, `type` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `published` INTEGER NOT NULL DEFAULT 0, `modified` INTEGER NOT NULL DEFAULT 0, `sort_path` TEXT NOT NULL DEFAULT '', `artist_art_web` TEXT NOT NULL DEFAULT '', `artist_art` TEXT NOT NULL DEFAULT '', `duration_text` TEXT DEFAULT '', `coverart_path` TEXT NOT NULL DEFAULT '', `tags` TEXT NOT NULL DEFAULT '', `download_status` INTEGER NOT NULL DEFAULT 0, `license` TEXT NOT NULL DEFAULT '', `description` TEXT NOT NULL DEFAULT '', `provider` INTEGER DEFAULT 0, `content_path` TEXT DEFAULT '')");
                // UNIQUE on path makes a second insert with an existing path fail under SQLite's
                // default conflict handling. The name ind_filename is what onValidateSchema
                // expects.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `ind_filename` ON `track` (`path`)");
                // playlist has no index statement. Its only lookup key is the AUTOINCREMENT
                // primary key.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `root` TEXT, `name` TEXT NOT NULL DEFAULT '', `art` TEXT NOT NULL DEFAULT '', `modified_date` INTEGER NOT NULL DEFAULT 0, `created_date` INTEGER NOT NULL DEFAULT 0, `type` TEXT NOT NULL DEFAULT 'USER', `type_filter` TEXT NOT NULL DEFAULT '', `f_additional_info` TEXT, `user_filter` TEXT DEFAULT '', `yt_created_date` INTEGER NOT NULL DEFAULT 0, `yt_modified_date` INTEGER NOT NULL DEFAULT 0, `youtube_id` TEXT NOT NULL DEFAULT '', `channel_id` TEXT NOT NULL DEFAULT '', `description` TEXT NOT NULL DEFAULT '', `position` INTEGER NOT NULL DEFAULT 0, `track_count` INTEGER NOT NULL DEFAULT 0, `added_count` INTEGER NOT NULL DEFAULT 0)");
                // The two FOREIGN KEY clauses list ON UPDATE before ON DELETE, while the TableInfo
                // expectations pass the delete action first. Both describe delete CASCADE and
                // update NO ACTION.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist_track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `media_id` INTEGER NOT NULL DEFAULT 0, `playlist_id` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `created_date` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`media_id`) REFERENCES `track`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`playlist_id`) REFERENCES `playlist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // One index per foreign-key column. This lets a cascade delete from track or
                // playlist find child rows without scanning playlist_track.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `media_idindex` ON `playlist_track` (`media_id`)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `playlist_idindex` ON `playlist_track` (`playlist_id`)");
                // bookmark is created last and has no indices.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `custom_name` TEXT NOT NULL DEFAULT '', `media_id` INTEGER NOT NULL DEFAULT 0, `playlist_id` INTEGER NOT NULL DEFAULT -1, `entry_id` INTEGER NOT NULL DEFAULT -1, `position` INTEGER NOT NULL DEFAULT -1, `date` INTEGER NOT NULL DEFAULT 0, `type` TEXT NOT NULL DEFAULT 'standard')");
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Same single-row pattern as the other schema, but with this schema's own hash.
                // The two branches never share one row value.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a026634a51c424747b918021f8cc539')");
            }
        }
    }

    /**
     * Drops each table of the chosen schema in the listed order. kind == 0 mirrors the case 0
     * branches, and every other value takes the second list. SQLite removes a table's indices with
     * it, so no separate DROP INDEX is needed. room_master_table is not in either list and
     * survives.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase connection) {
        // The ternary picks one array per call. The lists must hold the same tables that
        // createAllTables creates for that kind.
        for (String table : kind == 0
                ? new String[] {"Dependency", "WorkSpec", "WorkTag", "SystemIdInfo", "WorkName", "WorkProgress", "Preference"}
                : new String[] {"track", "playlist", "playlist_track", "bookmark"}) {
            // IF EXISTS makes dropping a table that was never created a no-op instead of an error.
            // Names are wrapped in backticks to match the CREATE statements.
            connection.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    /**
     * Nothing runs after first creation. All tables, indices and the identity row come from
     * createAllTables, and no initial rows are inserted.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase connection) {
    }

    /** The playlist_track cascades need foreign keys on; the database then tracks invalidation. */
    @Override
    public final void onOpen(SupportSQLiteDatabase connection) {
        // SQLite's foreign_keys setting belongs to each connection and starts off, so it is issued
        // on every open. Without it, the CASCADE deletes declared on playlist_track and on the
        // WorkSpec children would not run.
        connection.execSQL("PRAGMA foreign_keys = ON");
        database.onDatabaseOpened(connection);
    }
}
