/*
 * Holds the suspended progress of AppHelper.updateAlbumTracks (the nullable albumId, offset and
 * timestamp) and re-enters that method from invokeSuspend with the returned result.
 */
package app.media.query;

import r9.Continuation;
import t9.ContinuationImpl;

/** Coroutine continuation for updateAlbumTracks. */
public final class UpdateAlbumTracksContinuation extends ContinuationImpl {
    public final AppHelper helper;

    public UpdateAlbumTracksContinuation(AppHelper helper, Continuation continuation) {
        super(continuation);
        this.helper = helper;
    }

    public Object result;
    public int state;

    public AppHelper dao;
    public Long albumId;
    public long offset;
    public long timestamp;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state and keeps its lower bits. All three long arguments are passed
        // as 0L, so only helper and this object carry values.
        state |= Integer.MIN_VALUE;
        return AppHelper.updateAlbumTracks(helper, 0L, 0L, 0L, this);
    }
}
