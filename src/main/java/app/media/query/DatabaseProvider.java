package app.media.query;

import java.util.List;
import androidx.sqlite.db.SupportSQLiteQuery;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** The track-table DAO of AppDatabase (trackDao()); TrackDaoImpl implements it. */
public abstract class DatabaseProvider {
    public abstract Object queryPlaylistTracks(long playlistId, Continuation<? super List<Object>> continuation);

    public abstract Object updateTrackByPath(long id, String path, Continuation<? super Unit> continuation);

    public abstract Object updateTrackField(String path, int kind, long id, Continuation<? super Unit> continuation);

    public abstract Object updateTrackByIdRange(long startId, long endId, Continuation<? super Unit> continuation);

    public abstract Object setTrackFlag(String path, long id, boolean flag, Continuation<? super Unit> continuation);

    public abstract Object queryTracksByFlow(SupportSQLiteQuery query, Continuation<? super List<Object>> continuation);

    public abstract Object queryTracksByFlowLimited(SupportSQLiteQuery query, Continuation<? super List<Object>> continuation);
}
