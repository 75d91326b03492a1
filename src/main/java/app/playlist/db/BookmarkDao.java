package app.playlist.db;

import app.model.Bookmark;

/**
 * Every query takes the caller's continuation last and returns Object rather than a typed result.
 */
public abstract class BookmarkDao {
    public abstract Object findLatestPlaylistId(t7.d_2<? super Long> continuation);

    public abstract Object findLatestHistory(long playlistId, t7.d_2<? super Bookmark> continuation);

    public abstract Object findByMediaAndPlaylist(long mediaId, long playlistId, t7.d_2<? super Bookmark> continuation);

    public abstract Object insert(Bookmark bookmark, t7.d_2<? super r7.g_2> continuation);

    public abstract Object update(Bookmark bookmark, t7.d_2<? super r7.g_2> continuation);
}
