/*
 * Holds the state of a suspended HttpUtils.processIdArray call; each resumption saves the resume
 * value in result, sets the sign bit of label and calls processIdArray on httpUtils with null and
 * this object, returning that call's result.
 */
package app.playback.tasks;

import app.http2.HttpUtils;
import app.model.Playlist;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LongArrayContinuation extends ContinuationImpl {

   public long[] ids;

   public Playlist playlist;

   public Object result;

   public int label;

   /**
    * Fixed at construction, so every resumption re-enters the same HttpUtils instance.
    */
   public final HttpUtils httpUtils;

   public LongArrayContinuation(HttpUtils httpUtils, Continuation continuation) {
      super(continuation);
      this.httpUtils = httpUtils;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // the sign bit marks the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.httpUtils.processIdArray(null, this);
   }
}
