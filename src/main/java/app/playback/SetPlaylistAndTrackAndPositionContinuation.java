/*
 * Holds the state of a suspended PlayerService call: the service, a service reference, a Playlist
 * and a boolean kept across suspensions, plus the resume value and the step label. On resume,
 * invokeSuspend stores the value, sets label's sign bit and calls restoreTrackPosition on the
 * service with this object as its continuation.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import app.model.Playlist;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1275, 1278, 1280, 1287}, m = "setPlaylistAndTrackAndPosition")
public final class SetPlaylistAndTrackAndPositionContinuation extends ContinuationImpl {
    public final PlayerService service;
    public PlayerService savedService;
    public Playlist playlist;
    public boolean savedFlag;
    public Object result;
    public int label;

    public SetPlaylistAndTrackAndPositionContinuation(PlayerService playerService, Continuation<? super SetPlaylistAndTrackAndPositionContinuation> continuation) {
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.service.restoreTrackPosition(null, this);
    }
}
