/*
 * Continuation state for MusicRepository.loadSuspending. It saves the resume result and sets
 * label's top bit, then re-enters that call with null and itself.
 */
package app.http2;

import app.media.query.MusicRepository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingCall extends ContinuationImpl {
   public Object result;
   public int label;

   protected SuspendingCall(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return MusicRepository.loadSuspending(null, this);
   }
}
