package app.database.schema;

import androidx.appcompat.app.a1_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import app.database.DatabaseConnection;
import app.database.schema.info.TableColumn;
import app.database.schema.info.TableForeignKey;
import app.database.schema.info.TableIndex;
import app.database.schema.info.TableSchema;
import room.MediaDatabase;
import room.OpenDelegate;

/**
 * Describes two fixed schemas chosen by kind: 0 selects the work tables, and any other value
 * selects track, playlist, playlist_track and bookmark. For each kind, createAllTables and
 * onValidateSchema must stay in step. Every column, key, index, nullability flag and default
 * written by one is exactly what the other expects.
 */
public final class SchemaOpenDelegate extends OpenDelegate {

    /**
     * Read by both switches, which test only 0, so every other value behaves the same.
     */
    public final int kind;

    public final MediaDatabase database;

    /**
     * latestVersion goes to the superclass unchanged; kind and database are stored as given
     * without checks.
     */
    public SchemaOpenDelegate(MediaDatabase database, int latestVersion, int kind) {
        super(latestVersion);
        this.kind = kind;
        this.database = database;
    }

    /**
     * Builds the expected schema for each table of the selected kind and compares it with what is
     * read back from the connection, one table at a time in a fixed order. Returns true with a
     * null message only when every table matches.
     */
    @Override
    public final a1_2 onValidateSchema(DatabaseConnection _connection) {
        switch (kind) {
            case 0 -> {
                // WorkDatabase
                final HashMap<String, TableColumn> _columnsDependency = new HashMap<>(2);
                // The first int is the column's position in the primary key, or 0 when the column
                // is not part of it. Here work_spec_id is 1 and prerequisite_id is 2, matching
                // PRIMARY KEY(`work_spec_id`, `prerequisite_id`) in createAllTables. The boolean
                // mirrors NOT NULL and the fourth argument mirrors the DEFAULT clause.
                _columnsDependency.put("work_spec_id", new TableColumn(1,"work_spec_id", "TEXT", null, true, 1));
                _columnsDependency.put("prerequisite_id", new TableColumn(2,"prerequisite_id", "TEXT", null, true, 1));
                final HashSet<TableForeignKey> _foreignKeysDependency = new HashSet<>(2);
                // Arguments are the referenced table, the delete action, the update action, then
                // the local and referenced columns. Compare playlist_track: its "CASCADE", "NO
                // ACTION" pair corresponds to ON DELETE CASCADE and ON UPDATE NO ACTION in its
                // CREATE TABLE.
                _foreignKeysDependency.add(new TableForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("work_spec_id"), Arrays.asList("id")));
                _foreignKeysDependency.add(new TableForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("prerequisite_id"), Arrays.asList("id")));
                final HashSet<TableIndex> _indicesDependency = new HashSet<>(2);
                _indicesDependency.add(new TableIndex("index_Dependency_work_spec_id", Arrays.asList("work_spec_id")));
                _indicesDependency.add(new TableIndex("index_Dependency_prerequisite_id", Arrays.asList("prerequisite_id")));
                final TableSchema _infoDependency = new TableSchema("Dependency", _columnsDependency, _foreignKeysDependency, _indicesDependency);
                final TableSchema _existingDependency = TableSchema.read(_connection, "Dependency");
                // Each table is compared in full against what the connection reports. The first
                // mismatch returns at once with false, so tables after it are not checked in that
                // run. The message names the table and its entity class and prints both the
                // expected and the found schema.
                if (!_infoDependency.equals(_existingDependency)) {
                    return new a1_2(false, "Dependency(androidx.work.impl.model.Dependency).\n"
                            + " Expected:\n" + _infoDependency + "\n"
                            + " Found:\n" + _existingDependency);
                }
                // Capacity 25 matches the 25 columns below. Three of them are nullable:
                // input_merger_class_name, required_network_type and content_uri_triggers. These
                // are exactly the columns the CREATE TABLE leaves without NOT NULL.
                final HashMap<String, TableColumn> _columnsWorkSpec = new HashMap<>(25);
                _columnsWorkSpec.put("id", new TableColumn(1,"id", "TEXT", null, true, 1));
                _columnsWorkSpec.put("state", new TableColumn(0,"state", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("worker_class_name", new TableColumn(0,"worker_class_name", "TEXT", null, true, 1));
                _columnsWorkSpec.put("input_merger_class_name", new TableColumn(0,"input_merger_class_name", "TEXT", null, false, 1));
                _columnsWorkSpec.put("input", new TableColumn(0,"input", "BLOB", null, true, 1));
                _columnsWorkSpec.put("output", new TableColumn(0,"output", "BLOB", null, true, 1));
                _columnsWorkSpec.put("initial_delay", new TableColumn(0,"initial_delay", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("interval_duration", new TableColumn(0,"interval_duration", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("flex_duration", new TableColumn(0,"flex_duration", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("run_attempt_count", new TableColumn(0,"run_attempt_count", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("backoff_policy", new TableColumn(0,"backoff_policy", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("backoff_delay_duration", new TableColumn(0,"backoff_delay_duration", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("period_start_time", new TableColumn(0,"period_start_time", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("minimum_retention_duration", new TableColumn(0,"minimum_retention_duration", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("schedule_requested_at", new TableColumn(0,"schedule_requested_at", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("run_in_foreground", new TableColumn(0,"run_in_foreground", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("out_of_quota_policy", new TableColumn(0,"out_of_quota_policy", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("required_network_type", new TableColumn(0,"required_network_type", "INTEGER", null, false, 1));
                _columnsWorkSpec.put("requires_charging", new TableColumn(0,"requires_charging", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("requires_device_idle", new TableColumn(0,"requires_device_idle", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("requires_battery_not_low", new TableColumn(0,"requires_battery_not_low", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("requires_storage_not_low", new TableColumn(0,"requires_storage_not_low", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("trigger_content_update_delay", new TableColumn(0,"trigger_content_update_delay", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("trigger_max_content_delay", new TableColumn(0,"trigger_max_content_delay", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("content_uri_triggers", new TableColumn(0,"content_uri_triggers", "BLOB", null, false, 1));
                // WorkSpec holds no foreign keys itself. The other work tables point at its id,
                // and updates and deletes of that id cascade to them.
                final HashSet<TableForeignKey> _foreignKeysWorkSpec = new HashSet<>(0);
                final HashSet<TableIndex> _indicesWorkSpec = new HashSet<>(2);
                _indicesWorkSpec.add(new TableIndex("index_WorkSpec_schedule_requested_at", Arrays.asList("schedule_requested_at")));
                _indicesWorkSpec.add(new TableIndex("index_WorkSpec_period_start_time", Arrays.asList("period_start_time")));
                final TableSchema _infoWorkSpec = new TableSchema("WorkSpec", _columnsWorkSpec, _foreignKeysWorkSpec, _indicesWorkSpec);
                final TableSchema _existingWorkSpec = TableSchema.read(_connection, "WorkSpec");
                if (!_infoWorkSpec.equals(_existingWorkSpec)) {
                    return new a1_2(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n"
                            + " Expected:\n" + _infoWorkSpec + "\n"
                            + " Found:\n" + _existingWorkSpec);
                }
                final HashMap<String, TableColumn> _columnsWorkTag = new HashMap<>(2);
                _columnsWorkTag.put("tag", new TableColumn(1,"tag", "TEXT", null, true, 1));
                _columnsWorkTag.put("work_spec_id", new TableColumn(2,"work_spec_id", "TEXT", null, true, 1));
                final HashSet<TableForeignKey> _foreignKeysWorkTag = new HashSet<>(1);
                _foreignKeysWorkTag.add(new TableForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("work_spec_id"), Arrays.asList("id")));
                final HashSet<TableIndex> _indicesWorkTag = new HashSet<>(1);
                _indicesWorkTag.add(new TableIndex("index_WorkTag_work_spec_id", Arrays.asList("work_spec_id")));
                final TableSchema _infoWorkTag = new TableSchema("WorkTag", _columnsWorkTag, _foreignKeysWorkTag, _indicesWorkTag);
                final TableSchema _existingWorkTag = TableSchema.read(_connection, "WorkTag");
                if (!_infoWorkTag.equals(_existingWorkTag)) {
                    return new a1_2(false, "WorkTag(androidx.work.impl.model.WorkTag).\n"
                            + " Expected:\n" + _infoWorkTag + "\n"
                            + " Found:\n" + _existingWorkTag);
                }
                final HashMap<String, TableColumn> _columnsSystemIdInfo = new HashMap<>(2);
                _columnsSystemIdInfo.put("work_spec_id", new TableColumn(1,"work_spec_id", "TEXT", null, true, 1));
                _columnsSystemIdInfo.put("system_id", new TableColumn(0,"system_id", "INTEGER", null, true, 1));
                final HashSet<TableForeignKey> _foreignKeysSystemIdInfo = new HashSet<>(1);
                _foreignKeysSystemIdInfo.add(new TableForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("work_spec_id"), Arrays.asList("id")));
                // No index is expected because work_spec_id is the whole primary key of
                // SystemIdInfo. An index added here without creating it in createAllTables makes
                // validation fail.
                final HashSet<TableIndex> _indicesSystemIdInfo = new HashSet<>(0);
                final TableSchema _infoSystemIdInfo = new TableSchema("SystemIdInfo", _columnsSystemIdInfo, _foreignKeysSystemIdInfo, _indicesSystemIdInfo);
                final TableSchema _existingSystemIdInfo = TableSchema.read(_connection, "SystemIdInfo");
                if (!_infoSystemIdInfo.equals(_existingSystemIdInfo)) {
                    return new a1_2(false,
                            "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n"
                                    + " Expected:\n" + _infoSystemIdInfo + "\n"
                                    + " Found:\n" + _existingSystemIdInfo);
                }
                final HashMap<String, TableColumn> _columnsWorkName = new HashMap<>(2);
                _columnsWorkName.put("name", new TableColumn(1,"name", "TEXT", null, true, 1));
                _columnsWorkName.put("work_spec_id", new TableColumn(2,"work_spec_id", "TEXT", null, true, 1));
                final HashSet<TableForeignKey> _foreignKeysWorkName = new HashSet<>(1);
                _foreignKeysWorkName.add(new TableForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("work_spec_id"), Arrays.asList("id")));
                final HashSet<TableIndex> _indicesWorkName = new HashSet<>(1);
                _indicesWorkName.add(new TableIndex("index_WorkName_work_spec_id", Arrays.asList("work_spec_id")));
                final TableSchema _infoWorkName = new TableSchema("WorkName", _columnsWorkName, _foreignKeysWorkName, _indicesWorkName);
                final TableSchema _existingWorkName = TableSchema.read(_connection, "WorkName");
                if (!_infoWorkName.equals(_existingWorkName)) {
                    return new a1_2(false, "WorkName(androidx.work.impl.model.WorkName).\n"
                            + " Expected:\n" + _infoWorkName + "\n"
                            + " Found:\n" + _existingWorkName);
                }
                final HashMap<String, TableColumn> _columnsWorkProgress = new HashMap<>(2);
                _columnsWorkProgress.put("work_spec_id", new TableColumn(1,"work_spec_id", "TEXT", null, true, 1));
                _columnsWorkProgress.put("progress", new TableColumn(0,"progress", "BLOB", null, true, 1));
                final HashSet<TableForeignKey> _foreignKeysWorkProgress = new HashSet<>(1);
                _foreignKeysWorkProgress.add(new TableForeignKey("WorkSpec", "CASCADE", "CASCADE",Arrays.asList("work_spec_id"), Arrays.asList("id")));
                // As with SystemIdInfo, work_spec_id is the sole primary-key column, and no
                // separate index is expected.
                final HashSet<TableIndex> _indicesWorkProgress = new HashSet<>(0);
                final TableSchema _infoWorkProgress = new TableSchema("WorkProgress", _columnsWorkProgress, _foreignKeysWorkProgress, _indicesWorkProgress);
                final TableSchema _existingWorkProgress = TableSchema.read(_connection, "WorkProgress");
                if (!_infoWorkProgress.equals(_existingWorkProgress)) {
                    return new a1_2(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n"
                            + " Expected:\n" + _infoWorkProgress + "\n"
                            + " Found:\n" + _existingWorkProgress);
                }
                final HashMap<String, TableColumn> _columnsPreference = new HashMap<>(2);
                // key is the only primary-key column. long_value is nullable, so a key can be
                // stored without a value.
                _columnsPreference.put("key", new TableColumn(1,"key", "TEXT", null, true, 1));
                _columnsPreference.put("long_value", new TableColumn(0,"long_value", "INTEGER", null, false, 1));
                final HashSet<TableForeignKey> _foreignKeysPreference = new HashSet<>(0);
                final HashSet<TableIndex> _indicesPreference = new HashSet<>(0);
                final TableSchema _infoPreference = new TableSchema("Preference", _columnsPreference, _foreignKeysPreference, _indicesPreference);
                final TableSchema _existingPreference = TableSchema.read(_connection, "Preference");
                if (!_infoPreference.equals(_existingPreference)) {
                    return new a1_2(false, "Preference(androidx.work.impl.model.Preference).\n"
                            + " Expected:\n" + _infoPreference + "\n"
                            + " Found:\n" + _existingPreference);
                }
                // Reached only when all seven work tables matched.
                return new a1_2(true, null);
            }
            default -> {
                // Capacity 37 equals the number of columns put below, and it only sizes the map.
                // HashMap rounds it up to 64 buckets with a resize threshold of 48, so all 37
                // entries fit without rehashing. A new column needs an entry here and in the
                // CREATE TABLE; the capacity need not change.
                final HashMap<String, TableColumn> _columnsTrack = new HashMap<>(37);
                // id is primary-key column 1 but nullable, matching `INTEGER PRIMARY KEY
                // AUTOINCREMENT` with no NOT NULL in the track table. Flipping this flag without
                // also changing the SQL makes validation fail on every newly created database.
                _columnsTrack.put("id", new TableColumn(1,"id", "INTEGER", null, false, 1));
                // Defaults are kept as SQL literal text, quotes included: "''" stands for DEFAULT
                // '' and "'USER'" in playlist for DEFAULT 'USER'. Numbers appear unquoted, as "0"
                // and "-1".
                _columnsTrack.put("path", new TableColumn(0,"path", "TEXT", "''", true, 1));
                _columnsTrack.put("duration", new TableColumn(0,"duration", "INTEGER", "0", true, 1));
                _columnsTrack.put("artist", new TableColumn(0,"artist", "TEXT", "''", true, 1));
                _columnsTrack.put("album", new TableColumn(0,"album", "TEXT", "''", true, 1));
                _columnsTrack.put("title", new TableColumn(0,"title", "TEXT", "''", true, 1));
                _columnsTrack.put("title_lower", new TableColumn(0,"title_lower", "TEXT", "''", true, 1));
                _columnsTrack.put("artist_lower", new TableColumn(0,"artist_lower", "TEXT", "''", true, 1));
                _columnsTrack.put("album_lower", new TableColumn(0,"album_lower", "TEXT", "''", true, 1));
                _columnsTrack.put("genre_lower", new TableColumn(0, "genre_lower", "TEXT", "''", true, 1));
                _columnsTrack.put("genre", new TableColumn(0,"genre", "TEXT", "''", true, 1));
                _columnsTrack.put("track_number_int", new TableColumn(0,"track_number_int", "INTEGER", "0", true, 1));
                _columnsTrack.put("disk_number", new TableColumn(0,"disk_number", "TEXT", "''", true, 1));
                _columnsTrack.put("lyrics", new TableColumn(0,"lyrics", "TEXT", "''", true, 1));
                _columnsTrack.put("rating", new TableColumn(0,"rating", "INTEGER", "0", true, 1));
                _columnsTrack.put("play_count", new TableColumn(0,"play_count", "INTEGER", "0", true, 1));
                _columnsTrack.put("album_art_web", new TableColumn(0,"album_art_web", "TEXT", "''", true, 1));
                _columnsTrack.put("scanned", new TableColumn(0,"scanned", "INTEGER", "0", true, 1));
                _columnsTrack.put("listened", new TableColumn(0,"listened", "INTEGER", "0", true, 1));
                _columnsTrack.put("flag", new TableColumn(0,"flag", "INTEGER", "0", true, 1));
                _columnsTrack.put("album_art", new TableColumn(0,"album_art", "TEXT", "''", true, 1));
                _columnsTrack.put("visible", new TableColumn(0,"visible", "INTEGER", "1", true, 1));
                _columnsTrack.put("type", new TableColumn(0,"type", "TEXT", "''", true, 1));
                _columnsTrack.put("name", new TableColumn(0,"name", "TEXT", "''", true, 1));
                _columnsTrack.put("published", new TableColumn(0,"published", "INTEGER", "0", true, 1));
                _columnsTrack.put("modified", new TableColumn(0,"modified", "INTEGER", "0", true, 1));
                _columnsTrack.put("sort_path", new TableColumn(0,"sort_path", "TEXT", "''", true, 1));
                _columnsTrack.put("artist_art_web", new TableColumn(0,"artist_art_web", "TEXT", "''", true, 1));
                _columnsTrack.put("artist_art", new TableColumn(0,"artist_art", "TEXT", "''", true, 1));
                // duration_text, provider and content_path are nullable yet carry defaults. They
                // match `TEXT DEFAULT ''` and `INTEGER DEFAULT 0` declared without NOT NULL. The
                // default applies only when an insert omits the column; an explicit null is still
                // stored.
                _columnsTrack.put("duration_text", new TableColumn(0, "duration_text", "TEXT", "''", false, 1));
                _columnsTrack.put("coverart_path", new TableColumn(0,"coverart_path", "TEXT", "''", true, 1));
                _columnsTrack.put("tags", new TableColumn(0,"tags", "TEXT", "''", true, 1));
                _columnsTrack.put("download_status", new TableColumn(0,"download_status", "INTEGER", "0", true, 1));
                _columnsTrack.put("license", new TableColumn(0,"license", "TEXT", "''", true, 1));
                _columnsTrack.put("description", new TableColumn(0,"description", "TEXT", "''", true, 1));
                _columnsTrack.put("provider", new TableColumn(0,"provider", "INTEGER", "0", false, 1));
                _columnsTrack.put("content_path", new TableColumn(0,"content_path", "TEXT", "''", false, 1));
                final HashSet<TableForeignKey> _foreignKeysTrack = new HashSet<>(0);
                final HashSet<TableIndex> _indicesTrack = new HashSet<>(1);
                // ind_filename is unique on path, and path is NOT NULL DEFAULT ''. Two inserts
                // that both leave path at its default therefore collide, so only one track can
                // have an empty path.
                _indicesTrack.add(new TableIndex("ind_filename", true, Arrays.asList("path"), Arrays.asList("ASC")));
                final TableSchema _infoTrack = new TableSchema("track", _columnsTrack, _foreignKeysTrack, _indicesTrack);
                final TableSchema _existingTrack = TableSchema.read(_connection, "track");
                if (!_infoTrack.equals(_existingTrack)) {
                    return new a1_2(false, "track(com.cydaria.database.room.entities.Track).\n"
                            + " Expected:\n" + _infoTrack + "\n"
                            + " Found:\n" + _existingTrack);
                }
                final HashMap<String, TableColumn> _columnsPlaylist = new HashMap<>(18);
                // playlist.id is declared NOT NULL in its CREATE TABLE while track.id is not,
                // which is why the not-null flag differs between the two id columns.
                _columnsPlaylist.put("id", new TableColumn(1,"id", "INTEGER", null, true, 1));
                _columnsPlaylist.put("root", new TableColumn(0,"root", "TEXT", null, false, 1));
                _columnsPlaylist.put("name", new TableColumn(0,"name", "TEXT", "''", true, 1));
                _columnsPlaylist.put("art", new TableColumn(0,"art", "TEXT", "''", true, 1));
                _columnsPlaylist.put("modified_date", new TableColumn(0,"modified_date", "INTEGER", "0", true, 1));
                _columnsPlaylist.put("created_date", new TableColumn(0,"created_date", "INTEGER", "0", true, 1));
                _columnsPlaylist.put("type", new TableColumn(0,"type", "TEXT", "'USER'", true, 1));
                _columnsPlaylist.put("type_filter", new TableColumn(0,"type_filter", "TEXT", "''", true, 1));
                _columnsPlaylist.put("f_additional_info", new TableColumn(0,"f_additional_info", "TEXT", null, false, 1));
                _columnsPlaylist.put("user_filter", new TableColumn(0,"user_filter", "TEXT", "''", false, 1));
                _columnsPlaylist.put("yt_created_date", new TableColumn(0,"yt_created_date", "INTEGER", "0", true, 1));
                _columnsPlaylist.put("yt_modified_date", new TableColumn(0,"yt_modified_date", "INTEGER", "0", true, 1));
                _columnsPlaylist.put("youtube_id", new TableColumn(0,"youtube_id", "TEXT", "''", true, 1));
                _columnsPlaylist.put("channel_id", new TableColumn(0,"channel_id", "TEXT", "''", true, 1));
                _columnsPlaylist.put("description", new TableColumn(0,"description", "TEXT", "''", true, 1));
                _columnsPlaylist.put("position", new TableColumn(0,"position", "INTEGER", "0", true, 1));
                _columnsPlaylist.put("track_count", new TableColumn(0,"track_count", "INTEGER", "0", true, 1));
                _columnsPlaylist.put("added_count", new TableColumn(0,"added_count", "INTEGER", "0", true, 1));
                final HashSet<TableForeignKey> _foreignKeysPlaylist = new HashSet<>(0);
                final HashSet<TableIndex> _indicesPlaylist = new HashSet<>(0);
                final TableSchema _infoPlaylist = new TableSchema("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist);
                final TableSchema _existingPlaylist = TableSchema.read(_connection, "playlist");
                if (!_infoPlaylist.equals(_existingPlaylist)) {
                    return new a1_2(false, "playlist(com.cydaria.database.room.entities.Playlist).\n"
                            + " Expected:\n" + _infoPlaylist + "\n"
                            + " Found:\n" + _existingPlaylist);
                }
                final HashMap<String, TableColumn> _columnsPlaylistTrack = new HashMap<>(5);
                _columnsPlaylistTrack.put("id", new TableColumn(1,"id", "INTEGER", null, true, 1));
                _columnsPlaylistTrack.put("media_id", new TableColumn(0,"media_id", "INTEGER", "0", true, 1));
                _columnsPlaylistTrack.put("playlist_id", new TableColumn(0,"playlist_id", "INTEGER", "0", true, 1));
                _columnsPlaylistTrack.put("position", new TableColumn(0,"position", "INTEGER", "0", true, 1));
                _columnsPlaylistTrack.put("created_date", new TableColumn(0,"created_date", "INTEGER", "0", true, 1));
                final HashSet<TableForeignKey> _foreignKeysPlaylistTrack = new HashSet<>(2);
                // Deleting a track or a playlist removes its playlist_track rows through ON DELETE
                // CASCADE. SQLite enforces this only while foreign keys are enabled on the
                // connection. A changed referenced id is not propagated (NO ACTION).
                _foreignKeysPlaylistTrack.add(new TableForeignKey("track", "CASCADE", "NO ACTION",Arrays.asList("media_id"), Arrays.asList("id")));
                _foreignKeysPlaylistTrack.add(new TableForeignKey("playlist", "CASCADE", "NO ACTION",Arrays.asList("playlist_id"), Arrays.asList("id")));
                final HashSet<TableIndex> _indicesPlaylistTrack = new HashSet<>(2);
                // These entries carry an explicit unique flag (false) and sort order (ASC), like
                // ind_filename, unlike the two-argument form used for the work tables. Names must
                // equal those in createAllTables.
                _indicesPlaylistTrack.add(new TableIndex("media_idindex", false, Arrays.asList("media_id"), Arrays.asList("ASC")));
                _indicesPlaylistTrack.add(new TableIndex("playlist_idindex", false, Arrays.asList("playlist_id"), Arrays.asList("ASC")));
                final TableSchema _infoPlaylistTrack = new TableSchema("playlist_track", _columnsPlaylistTrack, _foreignKeysPlaylistTrack, _indicesPlaylistTrack);
                final TableSchema _existingPlaylistTrack = TableSchema.read(_connection, "playlist_track");
                if (!_infoPlaylistTrack.equals(_existingPlaylistTrack)) {
                    return new a1_2(false,
                            "playlist_track(com.cydaria.database.room.entities.PlaylistTrack).\n"
                                    + " Expected:\n" + _infoPlaylistTrack + "\n"
                                    + " Found:\n" + _existingPlaylistTrack);
                }
                final HashMap<String, TableColumn> _columnsBookmark = new HashMap<>(8);
                _columnsBookmark.put("id", new TableColumn(1,"id", "INTEGER", null, false, 1));
                _columnsBookmark.put("custom_name", new TableColumn(0,"custom_name", "TEXT", "''", true, 1));
                _columnsBookmark.put("media_id", new TableColumn(0,"media_id", "INTEGER", "0", true, 1));
                // playlist_id, entry_id and position default to -1. bookmark has no foreign keys,
                // so -1 is stored as is without having to match any row.
                _columnsBookmark.put("playlist_id", new TableColumn(0,"playlist_id", "INTEGER", "-1", true, 1));
                _columnsBookmark.put("entry_id", new TableColumn(0,"entry_id", "INTEGER", "-1", true, 1));
                _columnsBookmark.put("position", new TableColumn(0,"position", "INTEGER", "-1", true, 1));
                _columnsBookmark.put("date", new TableColumn(0,"date", "INTEGER", "0", true, 1));
                _columnsBookmark.put("type", new TableColumn(0,"type", "TEXT", "'standard'", true, 1));
                final HashSet<TableForeignKey> _foreignKeysBookmark = new HashSet<>(0);
                final HashSet<TableIndex> _indicesBookmark = new HashSet<>(0);
                final TableSchema _infoBookmark = new TableSchema("bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
                final TableSchema _existingBookmark = TableSchema.read(_connection, "bookmark");
                if (!_infoBookmark.equals(_existingBookmark)) {
                    return new a1_2(false, "bookmark(com.cydaria.database.room.entities.Bookmark).\n"
                            + " Expected:\n" + _infoBookmark + "\n"
                            + " Found:\n" + _existingBookmark);
                }
                // Reached only when all four media tables matched.
                return new a1_2(true, null);
            }
        }
    }

    /**
     * Creates every table and index of the selected kind, then records the identity hash, running
     * the statements in the order written.
     */
    @Override
    public final void createAllTables(DatabaseConnection connection) {
        switch (kind) {
            case 0 -> {
                // WorkDatabase
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 makes INSERT OR REPLACE overwrite the same row each time, so
                // room_master_table keeps one identity hash however often this runs. The hash is
                // an opaque value tied to this case's schema and differs from the one written for
                // the other kind.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
            }
            default -> {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT NOT NULL DEFAULT '', `duration` INTEGER NOT NULL DEFAULT 0, `artist` TEXT NOT NULL DEFAULT '', `album` TEXT NOT NULL DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `title_lower` TEXT NOT NULL DEFAULT '', `artist_lower` TEXT NOT NULL DEFAULT '', `album_lower` TEXT NOT NULL DEFAULT '', `genre_lower` TEXT NOT NULL DEFAULT '', `genre` TEXT NOT NULL DEFAULT '', `track_number_int` INTEGER NOT NULL DEFAULT 0, `disk_number` TEXT NOT NULL DEFAULT '', `lyrics` TEXT NOT NULL DEFAULT '', `rating` INTEGER NOT NULL DEFAULT 0, `play_count` INTEGER NOT NULL DEFAULT 0, `album_art_web` TEXT NOT NULL DEFAULT '', `scanned` INTEGER NOT NULL DEFAULT 0, `listened` INTEGER NOT NULL DEFAULT 0, `flag` INTEGER NOT NULL DEFAULT 0, `album_art` TEXT NOT NULL DEFAULT '', `visible` INTEGER NOT NULL DEFAULT 1, `type` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `published` INTEGER NOT NULL DEFAULT 0, `modified` INTEGER NOT NULL DEFAULT 0, `sort_path` TEXT NOT NULL DEFAULT '', `artist_art_web` TEXT NOT NULL DEFAULT '', `artist_art` TEXT NOT NULL DEFAULT '', `duration_text` TEXT DEFAULT '', `coverart_path` TEXT NOT NULL DEFAULT '', `tags` TEXT NOT NULL DEFAULT '', `download_status` INTEGER NOT NULL DEFAULT 0, `license` TEXT NOT NULL DEFAULT '', `description` TEXT NOT NULL DEFAULT '', `provider` INTEGER DEFAULT 0, `content_path` TEXT DEFAULT '')");
                // The unique index is created after track, which it indexes, because SQLite
                // rejects an index on a missing table. Its name must equal the one expected in
                // onValidateSchema.
                connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `ind_filename` ON `track` (`path`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `root` TEXT, `name` TEXT NOT NULL DEFAULT '', `art` TEXT NOT NULL DEFAULT '', `modified_date` INTEGER NOT NULL DEFAULT 0, `created_date` INTEGER NOT NULL DEFAULT 0, `type` TEXT NOT NULL DEFAULT 'USER', `type_filter` TEXT NOT NULL DEFAULT '', `f_additional_info` TEXT, `user_filter` TEXT DEFAULT '', `yt_created_date` INTEGER NOT NULL DEFAULT 0, `yt_modified_date` INTEGER NOT NULL DEFAULT 0, `youtube_id` TEXT NOT NULL DEFAULT '', `channel_id` TEXT NOT NULL DEFAULT '', `description` TEXT NOT NULL DEFAULT '', `position` INTEGER NOT NULL DEFAULT 0, `track_count` INTEGER NOT NULL DEFAULT 0, `added_count` INTEGER NOT NULL DEFAULT 0)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist_track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `media_id` INTEGER NOT NULL DEFAULT 0, `playlist_id` INTEGER NOT NULL DEFAULT 0, `position` INTEGER NOT NULL DEFAULT 0, `created_date` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`media_id`) REFERENCES `track`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`playlist_id`) REFERENCES `playlist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `media_idindex` ON `playlist_track` (`media_id`)");
                connection.execSQL("CREATE INDEX IF NOT EXISTS `playlist_idindex` ON `playlist_track` (`playlist_id`)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `custom_name` TEXT NOT NULL DEFAULT '', `media_id` INTEGER NOT NULL DEFAULT 0, `playlist_id` INTEGER NOT NULL DEFAULT -1, `entry_id` INTEGER NOT NULL DEFAULT -1, `position` INTEGER NOT NULL DEFAULT -1, `date` INTEGER NOT NULL DEFAULT 0, `type` TEXT NOT NULL DEFAULT 'standard')");
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a026634a51c424747b918021f8cc539')");
            }
        }
    }
}
