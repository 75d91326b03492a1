/*
 * Holds PlayerService.setCurrentPlaylist's state while it waits on its single suspension point:
 * the service, a service reference kept across the wait, the resume value and the step label. On
 * resume, invokeSuspend saves the value, sets label's sign bit and calls setCurrentPlaylist again
 * with this object.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = 1227, m = "setCurrentPlaylist")
public final class SetCurrentPlaylistContinuation extends ContinuationImpl {
    public final PlayerService service;
    public PlayerService savedService;
    public Object result;
    public int label;

    public SetCurrentPlaylistContinuation(PlayerService playerService, Continuation<? super SetCurrentPlaylistContinuation> continuation) {
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return PlayerService.setCurrentPlaylist(this.service, 0L, this);
    }
}
