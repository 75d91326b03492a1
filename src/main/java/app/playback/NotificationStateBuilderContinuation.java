/*
 * Holds the saved state for re-entering the static PlayerNotificationManager.buildPlaybackState.
 * The builder, position and data fields are left for that method. Only result and label are
 * written here.
 */
package app.playback;

import android.support.v4.media.session.PlaybackStateCompat;

import com.cydaria.playback.PlayerNotificationManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotificationStateBuilderContinuation extends ContinuationImpl {
    public Object data;
    public PlaybackStateCompat.Builder builder;
    public long position;
    public Object result;
    public int label;
    public final PlayerNotificationManager manager;

    public NotificationStateBuilderContinuation(PlayerNotificationManager playerNotificationManager, Continuation completion) {
        super(completion);
        this.manager = playerNotificationManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE marks the resume without clearing the step bits below it.
        this.label |= Integer.MIN_VALUE;
        // The manager is passed explicitly because buildPlaybackState is static.
        return PlayerNotificationManager.buildPlaybackState(this.manager, this);
    }
}
