/*
 * Keeps the local state of GenreTabFragment.loadTracksByGenres between suspension points, such as
 * the repository, item list and iterator. invokeSuspend stores the value the coroutine resumed
 * with, then calls that static function again with this object, so the function can pick up its
 * saved fields and continue.
 */
package app.genre;

import java.util.ArrayList;
import java.util.Iterator;

import coroutines.Continuation;
import coroutines.ContinuationImpl;

public final class ConsumeItemsContinuation extends ContinuationImpl {
    public GenreTabFragment repository;
    public ArrayList items;
    public Iterator iterator;
    public int labelBits;
    public Object result;
    public final GenreTabFragment owner;

    public ConsumeItemsContinuation(GenreTabFragment ownerParam, Continuation continuationParam) {
        super(continuationParam);
        this.owner = ownerParam;
    }

    @Override
    public final Object invokeSuspend(Object resultParam) {
        this.result = resultParam;
        // The sign bit marks that the suspend function is being resumed.
        this.labelBits = this.labelBits | Integer.MIN_VALUE;
        return GenreTabFragment.loadTracksByGenres(this.owner, null, this);
    }
}
