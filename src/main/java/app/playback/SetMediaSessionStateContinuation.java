/*
 * Keeps the state of PlayerNotificationManager.setMediaSessionState between its suspension points:
 * the manager, an object and a position kept across the wait, the resume value and the step label.
 * On resume, invokeSuspend stores the value, flags label and calls setMediaSessionState again with
 * this object so it goes on from its saved step.
 */
package app.playback;

import android.support.v4.media.session.PlaybackStateCompat;

import com.cydaria.playback.PlayerNotificationManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerNotificationManager", f = "PlayerNotificationManager.kt", l = {199, 200}, m = "setMediaSessionState")
public final class SetMediaSessionStateContinuation extends ContinuationImpl {
    public final PlayerNotificationManager manager;
    public Object savedObject;
    public Object result;
    // The PlaybackStateCompat.Builder that is being filled in is kept here so it survives the
    // suspension and is still available for the later steps.
    public PlaybackStateCompat.Builder stateBuilder;
    public long savedPosition;
    public int label;

    public SetMediaSessionStateContinuation(PlayerNotificationManager playerNotificationManager, Continuation<? super SetMediaSessionStateContinuation> continuation) {
        super((Continuation) continuation);
        this.manager = playerNotificationManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return PlayerNotificationManager.setMediaSessionState(this.manager, this);
    }
}
