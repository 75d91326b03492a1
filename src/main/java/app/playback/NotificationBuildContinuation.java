/*
 * Holds the saved state for re-entering PlayerNotificationManager.buildNotification: result keeps
 * the value delivered on resume, and label keeps the step counter.
 */
package app.playback;

import com.cydaria.playback.PlayerNotificationManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotificationBuildContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PlayerNotificationManager manager;

    public NotificationBuildContinuation(PlayerNotificationManager playerNotificationManager, Continuation completion) {
        super(completion);
        this.manager = playerNotificationManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label flags a resume and leaves the lower step bits unchanged.
        // The call then passes null for both arguments and this object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.manager.buildNotification(null, null, this);
    }
}
