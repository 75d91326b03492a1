/*
 * Declares the bookmark reads and writes in suspend style: each method takes a Continuation and
 * returns an Object. BookmarkDaoImpl supplies the Room-backed bodies.
 */
package app.playlist.db;

import app.model.Bookmark;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class BookmarkDao {
    public abstract Object findLatestPlaylistId(Continuation<? super Long> continuation);

    public abstract Object findLatestHistory(long playlistId, Continuation<? super Bookmark> continuation);

    public abstract Object findByMediaAndPlaylist(long mediaId, long playlistId, Continuation<? super Bookmark> continuation);

    public abstract Object insert(Bookmark bookmark, Continuation<? super Unit> continuation);

    public abstract Object update(Bookmark bookmark, Continuation<? super Unit> continuation);
}
