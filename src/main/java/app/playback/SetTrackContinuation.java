/*
 * Keeps PlayerService.setTrack's state across its suspension points: the service, a service
 * reference, the Track, an AtomicBoolean and a boolean, plus the resume value and the step label.
 * invokeSuspend records the value it is given, marks label as a resumption and calls setTrack
 * again with this object, so the function continues where it stopped.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import java.util.concurrent.atomic.AtomicBoolean;

import app.track.Track;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1255, 1259, 1269}, m = "setTrack")
public final class SetTrackContinuation extends ContinuationImpl {
    public final PlayerService service;
    public PlayerService savedService;
    public Track track;
    public AtomicBoolean atomicFlag;
    public boolean savedFlag;
    public Object result;
    public int label;

    public SetTrackContinuation(PlayerService playerService, Continuation<? super SetTrackContinuation> continuation) {
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return PlayerService.setTrack(this.service, null, false, this);
    }
}
