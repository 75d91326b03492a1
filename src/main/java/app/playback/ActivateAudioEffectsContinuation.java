/*
 * Keeps the suspended state of PlayerService.initEffects between its suspension points. The
 * service, the locals it keeps across a suspension (savedService and targetService), the value it
 * was last resumed with, and the step label all stay here. On resume, invokeSuspend records the
 * value, flags label and calls initEffects again with this object, so the function continues at
 * the step it left.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1921, 1923, 1925}, m = "activateAudioEffects")
public final class ActivateAudioEffectsContinuation extends ContinuationImpl {
    public final PlayerService service;
    public PlayerService savedService;
    public PlayerService targetService;
    public Object result;
    public int label;

    public ActivateAudioEffectsContinuation(PlayerService playerService, Continuation<? super ActivateAudioEffectsContinuation> continuation) {
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return PlayerService.initEffects(this.service, this);
    }
}
