/*
 * Holds the state of a suspended fetchEachTrack call on a TracksTabFragment: a filter, an
 * iterator, a label and the last result.
 */
package app.tracks;

import app.model.Playlist;

import java.util.Iterator;

import coroutines.Continuation;

import continuations.BaseContinuation;

public final class SuspendContinuation extends BaseContinuation {
    public Playlist filter;
    public int label;
    public Object result;
    public final TracksTabFragment owner;
    public Iterator iterator;

    public SuspendContinuation(TracksTabFragment owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before fetchEachTrack is re-entered with this object and
        // null as its second argument.
        this.label |= Integer.MIN_VALUE;
        TracksTabFragment tracksTab = owner;
        return TracksTabFragment.fetchEachTrack(tracksTab, null, this);
    }
}
