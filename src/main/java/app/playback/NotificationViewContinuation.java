/*
 * Holds the saved state for re-entering PlayerNotificationManager.createNotificationViews. It has
 * fields for extras, remote views, a title and a builder state. Only result and label are written
 * here, on each resume.
 */
package app.playback;

import android.os.Parcelable;
import android.widget.RemoteViews;

import com.cydaria.playback.PlayerNotificationManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.ui3.NotificationBuilder;

public final class NotificationViewContinuation extends ContinuationImpl {
    public PlayerNotificationManager notificationManager;
    public Parcelable extras;
    public RemoteViews views;
    public Object data1;
    public String title;
    public Object data2;
    public NotificationBuilder state;
    public Object result;
    public int label;
    public final PlayerNotificationManager manager;

    public NotificationViewContinuation(PlayerNotificationManager playerNotificationManager, Continuation completion) {
        super(completion);
        this.manager = playerNotificationManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags a resume and preserves the step number in the lower bits.
        this.label |= Integer.MIN_VALUE;
        // Each of the five value arguments is null, and this object is passed as the continuation.
        return this.manager.createNotificationViews(null, null, null, (Object) null, (Object) null, this);
    }
}
