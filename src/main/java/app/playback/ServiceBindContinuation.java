/*
 * Holds the saved state for re-entering PlayerService.saveBookmark. It has fields for a saved
 * service, a Bookmark request and a flag. Here only data and label are written, on resume.
 */
package app.playback;

import app.model.Bookmark;
import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceBindContinuation extends ContinuationImpl {
    public PlayerService savedService;
    public Bookmark request;
    public boolean flag;
    public Object data;
    public int label;
    public final PlayerService service;

    public ServiceBindContinuation(PlayerService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.data = result;
        // Setting the top bit flags a resume, and the lower bits keep the step.
        this.label |= Integer.MIN_VALUE;
        // The Bookmark argument is null, and this object is passed as the continuation.
        return this.service.saveBookmark((Bookmark) null, this);
    }
}
