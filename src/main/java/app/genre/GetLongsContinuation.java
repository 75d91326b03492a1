/*
 * Keeps the local state of GenreTabFragment.loadTrackIdsForSelection between suspension points:
 * the repository, playlist query, iterator, loop index, flags and the id array being filled.
 * invokeSuspend records the resumed value and calls that static function again with this object,
 * so the function continues from its saved fields.
 */
package app.genre;

import java.util.Iterator;

import app.model.Playlist;
import coroutines.Continuation;
import coroutines.ContinuationImpl;

public final class GetLongsContinuation extends ContinuationImpl {
    public GenreTabFragment repository;
    public Playlist query;
    public Iterator iterator;
    public int index;
    public int flags;
    public long[] ids;
    public Object result;
    public int labelBits;
    public final GenreTabFragment owner;

    public GetLongsContinuation(GenreTabFragment ownerParam, Continuation continuationParam) {
        super(continuationParam);
        this.owner = ownerParam;
    }

    @Override
    public final Object invokeSuspend(Object resultParam) {
        this.result = resultParam;
        // The sign bit marks that the suspend function is being resumed.
        this.labelBits = this.labelBits | Integer.MIN_VALUE;
        return GenreTabFragment.loadTrackIdsForSelection(this.owner, null, this);
    }
}
