/*
 * Supplies Room's insertion adapter for the track table in two shapes, fixed by kind at
 * construction. Kind 0 writes all 29 columns from a Track entity, and any other kind writes 16
 * columns from a PlaylistTrack. Room compiles the SQL from createQuery and calls bind once per
 * inserted object, so the bind positions must stay aligned with the column list. Both forms use
 * INSERT OR IGNORE, so a row that breaks a key or unique constraint is skipped instead of aborting
 * the insert.
 */
package app.media.query;

import com.cydaria.database.room.entities.Track;
import app.youtube.PlaylistTrack;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Insert adapter for the track table: kind 0 binds a track row (entities.Track), any other kind a PlaylistTrack. */
public final class TrackInsertStatement extends EntityInsertionAdapter {

    public TrackInsertStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final String createQuery() {
        if (kind == 0) {
            // nullif(?, 0) yields NULL when the bound id is 0 and the id itself otherwise; for
            // example, 0 becomes NULL and 42 stays 42. A NULL key lets SQLite choose the id when
            // the column is an integer primary key.
            return "INSERT OR IGNORE INTO `track` (`id`,`path`,`duration`,`artist`,`album`,`title`,`title_lower`,`description`,`genre`,`artist_lower`,`album_lower`,`genre_lower`,`coverart_path`,`scanned`,`listened`,`flag`,`visible`,`provider`,`modified`,`sort_path`,`duration_text`,`artist_art`,`album_art`,`album_art_web`,`artist_art_web`,`tags`,`download_status`,`license`,`content_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
        // Columns left out of this list, such as duration, scanned and content_path, take the
        // table's default values on insert.
        return "INSERT OR IGNORE INTO `track` (`id`,`path`,`artist`,`artist_lower`,`album`,`album_lower`,`title`,`title_lower`,`published`,`duration_text`,`license`,`tags`,`album_art_web`,`artist_art`,`download_status`,`provider`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        // Because kind is final, one adapter always binds the same shape. Handing it the other
        // object type makes the cast below throw ClassCastException.
        if (kind == 0) {
            Track entry = (Track) o;
            // entry.id fills the nullif(?, 0) slot, so an unset id of 0 is stored as NULL.
            statement.bindLong(1, entry.id);
            // Each nullable String column is bound with bindNull when null and with bindString
            // otherwise. Only the numeric fields use bindLong.
            if (entry.path == null) statement.bindNull(2);
            else statement.bindString(2, entry.path);
            
            statement.bindLong(3, entry.duration);
            if (entry.artist == null) statement.bindNull(4);
            else statement.bindString(4, entry.artist);
            
            if (entry.album == null) statement.bindNull(5);
            else statement.bindString(5, entry.album);
            
            if (entry.title == null) statement.bindNull(6);
            else statement.bindString(6, entry.title);
            
            if (entry.titleLower == null) statement.bindNull(7);
            else statement.bindString(7, entry.titleLower);
            
            if (entry.description == null) statement.bindNull(8);
            else statement.bindString(8, entry.description);
            
            if (entry.genre == null) statement.bindNull(9);
            else statement.bindString(9, entry.genre);
            
            if (entry.artistLower == null) statement.bindNull(10);
            else statement.bindString(10, entry.artistLower);
            
            if (entry.albumLower == null) statement.bindNull(11);
            else statement.bindString(11, entry.albumLower);
            
            if (entry.genreLower == null) statement.bindNull(12);
            else statement.bindString(12, entry.genreLower);
            
            if (entry.coverartPath == null) statement.bindNull(13);
            else statement.bindString(13, entry.coverartPath);
            
            // Positions 14 to 19 are the numeric columns scanned, listened, flag, visible,
            // provider and modified, in that order.
            statement.bindLong(14, entry.scanned);
            statement.bindLong(15, entry.listened);
            statement.bindLong(16, entry.flag);
            statement.bindLong(17, entry.visible);
            statement.bindLong(18, entry.provider);
            statement.bindLong(19, entry.modified);
            
            if (entry.sortPath == null) statement.bindNull(20);
            else statement.bindString(20, entry.sortPath);
            
            if (entry.durationText == null) statement.bindNull(21);
            else statement.bindString(21, entry.durationText);
            
            if (entry.artistArt == null) statement.bindNull(22);
            else statement.bindString(22, entry.artistArt);
            
            if (entry.albumArt == null) statement.bindNull(23);
            else statement.bindString(23, entry.albumArt);
            
            if (entry.albumArtWeb == null) statement.bindNull(24);
            else statement.bindString(24, entry.albumArtWeb);
            
            if (entry.artistArtWeb == null) statement.bindNull(25);
            else statement.bindString(25, entry.artistArtWeb);
            
            if (entry.tags == null) statement.bindNull(26);
            else statement.bindString(26, entry.tags);
            
            // download_status at position 27 is a primitive and is never null.
            statement.bindLong(27, entry.downloadStatus);
            
            if (entry.license == null) statement.bindNull(28);
            else statement.bindString(28, entry.license);
            
            if (entry.contentPath == null) statement.bindNull(29);
            else statement.bindString(29, entry.contentPath);
        } else {
            // The PlaylistTrack values fill the 16 placeholders in the short column list by
            // position.
            PlaylistTrack track = (PlaylistTrack) o;
            // Position 1 is the nullif slot again, so a PlaylistTrack id of 0 is inserted as NULL.
            statement.bindLong(1, track.getId());
            // The URL becomes the row's path column.
            if (track.getUrl() == null) statement.bindNull(2);
            else statement.bindString(2, track.getUrl());
            
            if (track.getArtist() == null) statement.bindNull(3);
            else statement.bindString(3, track.getArtist());
            
            if (track.getAlbum() == null) statement.bindNull(4);
            else statement.bindString(4, track.getAlbum());
            
            if (track.getDuration() == null) statement.bindNull(5);
            else statement.bindString(5, track.getDuration());
            
            if (track.getSubtitle() == null) statement.bindNull(6);
            else statement.bindString(6, track.getSubtitle());
            
            if (track.getTitle() == null) statement.bindNull(7);
            else statement.bindString(7, track.getTitle());
            
            if (track.getTitleLower() == null) statement.bindNull(8);
            else statement.bindString(8, track.getTitleLower());
            
            // The date added is a primitive long stored in the published column.
            statement.bindLong(9, track.getDateAdded());
            
            if (track.getSortKey() == null) statement.bindNull(10);
            else statement.bindString(10, track.getSortKey());
            
            if (track.getLicense() == null) statement.bindNull(11);
            else statement.bindString(11, track.getLicense());
            
            if (track.getTag() == null) statement.bindNull(12);
            else statement.bindString(12, track.getTag());
            
            if (track.getArtworkUrl() == null) statement.bindNull(13);
            else statement.bindString(13, track.getArtworkUrl());
            
            if (track.getArtistArt() == null) statement.bindNull(14);
            else statement.bindString(14, track.getArtistArt());
            
            // Positions 15 and 16 are the download_status and provider columns.
            statement.bindLong(15, track.getState());
            statement.bindLong(16, track.getStatus());
        }
    }
}
