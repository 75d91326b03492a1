/*
 * Keeps PlayerService.saveAutoBookmark's state across suspension. Besides the service, the resume
 * value and the step label, it keeps an object and two longs, savedPosition and savedDuration,
 * that the function must still have after a suspended call. invokeSuspend records the value, flags
 * label and calls saveAutoBookmark again with this object.
 */
package app.playback;

import com.cydaria.playback.PlayerService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.playback.PlayerService", f = "PlayerService.kt", l = {1508, 1510, 1510}, m = "saveAutoBookmark")
public final class SaveAutoBookmarkContinuation extends ContinuationImpl {
    public final PlayerService service;
    public Object savedObject;
    public long savedPosition;
    public long savedDuration;
    public Object result;
    public int label;

    public SaveAutoBookmarkContinuation(PlayerService playerService, Continuation<? super SaveAutoBookmarkContinuation> continuation) {
        super((Continuation) continuation);
        this.service = playerService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return PlayerService.saveAutoBookmark(this.service, this);
    }
}
