package app.media.query;

import app.model.Playlist;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** The playlist-table DAO of AppDatabase (playlistDao()); PlaylistDao implements it. */
public abstract class MusicRepository {
    public abstract Object findByNameAndType(String name, String type, Continuation<? super Playlist> continuation);

    public abstract Object findIdByNameAndType(String name, String type, Continuation<? super Long> continuation);

    public abstract Object findIdByAdditionalInfo(String additionalInfo, Continuation<? super Long> continuation);

    public abstract Object getCurrentQueue(Continuation<? super Playlist> continuation);

    public abstract Object getUserFilter(long id, Continuation<? super String> continuation);

    public abstract Object savePlaylist(Playlist playlist, Continuation<? super Long> continuation);

    public abstract Object updateDateById(int value, long id, Continuation<? super Unit> continuation);

    public abstract Object updateCountById(int value, long id, Continuation<? super Unit> continuation);

    public abstract Object getAddedCount(long id, Continuation<? super Integer> continuation);

    public abstract Object getCreatedDate(long id, Continuation<? super Long> continuation);

    public abstract Object getModifiedDate(long id, Continuation<? super Long> continuation);

    public abstract Object findIdsByChannelId(String channelId, Continuation<? super Long> continuation);

    public abstract Object getPlaylistsWithTracks(Continuation<? super List<Object>> continuation);

    public abstract Playlist getPlaylistById(long id);
}
