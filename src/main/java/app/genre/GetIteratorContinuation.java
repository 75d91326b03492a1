/*
 * Keeps the local state of GenreTabFragment.loadSelectedIds between suspension points, namely the
 * playlist query and its iterator. invokeSuspend records the resumed value and re-enters that
 * static function with this object, which lets the function read its saved fields back and
 * continue.
 */
package app.genre;

import java.util.Iterator;

import app.model.Playlist;
import coroutines.Continuation;
import coroutines.ContinuationImpl;

public final class GetIteratorContinuation extends ContinuationImpl {
    public Playlist query;
    public Iterator iterator;
    public Object result;
    public int labelBits;
    public final GenreTabFragment owner;

    public GetIteratorContinuation(GenreTabFragment ownerParam, Continuation continuationParam) {
        super(continuationParam);
        this.owner = ownerParam;
    }

    @Override
    public final Object invokeSuspend(Object resultParam) {
        this.result = resultParam;
        // The sign bit marks that the suspend function is being resumed.
        this.labelBits = this.labelBits | Integer.MIN_VALUE;
        return GenreTabFragment.loadSelectedIds(this.owner, null, this);
    }
}
