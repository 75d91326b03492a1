/*
 * Holds the state of PlayerService.runCommand between its many suspension points: the service, a
 * service reference kept across a suspension, the last resume value and the step label.
 * invokeSuspend stores the value it receives, marks label as a resumption and re-enters runCommand
 * with this object as its continuation.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1938, 1943, 1948, 1950, 1952, 1954, 1970, 1972}, m = "runCommand")
public final class RunCommandContinuation extends ContinuationImpl {
    public final PlayerService service;
    public PlayerService savedService;
    public Object result;
    public int label;

    public RunCommandContinuation(PlayerService playerService, Continuation<? super RunCommandContinuation> continuation) {
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return PlayerService.runCommand(this.service, null, null, this);
    }
}
