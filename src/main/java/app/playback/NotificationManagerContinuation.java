/*
 * Holds the saved state for re-entering PlayerNotificationManager.updateSession. data receives the
 * resume value, and label holds the step counter. The notificationManager and callbackState fields
 * are not set here.
 */
package app.playback;

import com.cydaria.playback.PlayerNotificationManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.ui3.NotificationBuilder;
import app.ui3.NotificationManagerCompat;

public final class NotificationManagerContinuation extends ContinuationImpl {
    public PlayerNotificationManager notificationManager;
    public NotificationBuilder callbackState;
    public Object data;
    public int label;
    public final PlayerNotificationManager manager;

    public NotificationManagerContinuation(PlayerNotificationManager playerNotificationManager, Continuation completion) {
        super(completion);
        this.manager = playerNotificationManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.data = result;
        // The top bit of label is set on every resume. The lower bits still carry the step, so
        // OR-ing keeps the step number intact.
        this.label |= Integer.MIN_VALUE;
        NotificationManagerCompat notificationManagerCompat = PlayerNotificationManager.notificationManagerCompat;
        // The builder argument is null, and this object is passed as the continuation.
        return this.manager.updateSession((NotificationBuilder) null, this);
    }
}
