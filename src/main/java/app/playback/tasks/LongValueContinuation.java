/*
 * Holds the state of a suspended HttpUtils.processById call; invokeSuspend stores the resume value
 * in result, sets bit 31 of label and calls processById on httpUtils with 0L, null and this
 * object, returning its result.
 */
package app.playback.tasks;

import app.http2.HttpUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LongValueContinuation extends ContinuationImpl {

   public long id;

   public Object item;

   public Object result;

   public int label;

   public final HttpUtils httpUtils;

   /**
    * super receives the caller's continuation as this continuation's completion.
    */
   public LongValueContinuation(HttpUtils httpUtils, Continuation continuation) {
      super(continuation);
      this.httpUtils = httpUtils;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // the sign bit marks the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.httpUtils.processById(0L, null, this);
   }
}
