package app.media.query;

import android.database.DatabaseUtils;
import android.util.Pair;
import java.util.Collection;
import java.util.Locale;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** The playlist_track DAO of AppDatabase (playlistTrackDao()); PlaylistTrackDao implements it. */
public abstract class AppHelper {
    /**
     * The user's filter as "col LIKE '%filter%' OR ..." over the given columns (Playlist.buildQuery
     * puts it in parentheses); a column paired with true is compared with the lower-cased filter.
     */
    public static String buildFilterClause(String filter, Pair<String, Boolean>... columns) {
        StringBuilder clause = new StringBuilder();
        for (Pair<String, Boolean> column : columns) {
            String value = Boolean.TRUE.equals(column.second) ? filter.toLowerCase(Locale.getDefault()) : filter;
            if (clause.length() > 0) clause.append(" OR ");
            clause.append(column.first).append(" LIKE ").append(DatabaseUtils.sqlEscapeString("%" + value + "%"));
        }
        return clause.toString();
    }

    public abstract long countTracks(long playlistId);

    public abstract Object getPosition(long playlistId, long mediaId, Continuation<? super Integer> continuation);

    public abstract void setTrackPosition(int position, long id);

    public abstract void updatePosition(long playlistId, long mediaId, long position);

    public abstract Object moveTrack(long playlistId, long fromPosition, long toPosition, Continuation<? super Unit> continuation);

    public abstract Object deleteTrack(long playlistId, long mediaId, Continuation<? super Unit> continuation);

    public abstract Object replaceTrack(long mediaIdToRemove, long mediaIdToAdd, long playlistId, Continuation<? super Unit> continuation);

    public abstract Object insertTracks(long playlistId, Collection<Long> mediaIds, Continuation<? super Unit> continuation);

    public abstract Object deleteAllTracks(long playlistId, Continuation<? super Unit> continuation);
}
