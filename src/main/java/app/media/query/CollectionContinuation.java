/*
 * Holds state for the suspending DatabaseProvider.collectItems and re-enters that method with
 * itself when resumed. The public fields other than outer are not set here.
 */
package app.media.query;

import app.track.TrackItem;
import java.util.Collection;
import java.util.Iterator;
import r9.Continuation;
import t9.ContinuationImpl;

public final class CollectionContinuation extends ContinuationImpl {
    public DatabaseProvider owner;
    public Collection items;
    public Iterator iterator;
    public TrackItem firstItem;
    public TrackItem secondItem;
    public Collection remaining;
    public Object result;
    public int state;
    public final DatabaseProvider outer;

    public CollectionContinuation(DatabaseProvider databaseProvider, Continuation continuation) {
        super(continuation);
        this.outer = databaseProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set on top of the current state bits before collectItems is called again
        // with a null collection and this continuation.
        this.state |= Integer.MIN_VALUE;
        return DatabaseProvider.collectItems(this.outer, null, this);
    }
}
