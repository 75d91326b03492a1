/*
 * Holds the saved state for re-entering PlayerNotificationManager.showNotification. result takes
 * the resume value, and label takes the step counter. The state, data, data2 and position fields
 * are not written here.
 */
package app.playback;

import com.cydaria.playback.PlayerNotificationManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.ui3.NotificationBuilder;
import app.ui3.NotificationManagerCompat;

public final class NotificationUpdateContinuation extends ContinuationImpl {
    public Object data;
    public NotificationBuilder state;
    public Object data2;
    public long position;
    public Object result;
    public int label;
    public final PlayerNotificationManager manager;

    public NotificationUpdateContinuation(PlayerNotificationManager playerNotificationManager, Continuation completion) {
        super(completion);
        this.manager = playerNotificationManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit marks a resume. The remaining bits keep the step that execution had reached.
        this.label |= Integer.MIN_VALUE;
        NotificationManagerCompat notificationManagerCompat = PlayerNotificationManager.notificationManagerCompat;
        // showNotification receives null for its builder and this object as its continuation.
        return this.manager.showNotification((NotificationBuilder) null, this);
    }
}
