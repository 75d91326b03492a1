/*
 * Wraps a stored collection as a one-argument function that takes a Continuation, so the
 * collection can later be passed to DatabaseProvider as a suspend-style call. The kind field
 * chooses which static method receives it.
 */
package app.media.query;

import java.util.Collection;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class PlaylistFunctionWrapper implements Function1 {
    public final int kind;
    public final TrackDaoImpl repository;
    public final Collection collection;

    public PlaylistFunctionWrapper(final TrackDaoImpl repository, final Collection collection, final int kind) {
        this.kind = kind;
        this.repository = repository;
        this.collection = collection;
    }

    @Override
    public final Object invoke(final Object o) {
        // Kind 0 calls applyList and kind 1 calls mergeList, both after a cast to List, so a
        // collection that is not a List fails there. Any other kind passes the collection as is to
        // applyCollection.
        switch (this.kind) {
            default: {
                return DatabaseProvider.applyCollection(this.repository, this.collection, (Continuation)o);
            }
            case 1: {
                return DatabaseProvider.mergeList(this.repository, (List)this.collection, (Continuation)o);
            }
            case 0: {
                return DatabaseProvider.applyList(this.repository, (List)this.collection, (Continuation)o);
            }
        }
    }
}
