/*
 * Holds the state of a suspended HttpUtils.processIds call; each resumption records the resume
 * value in result, sets the sign bit of label and calls the static processIds with httpUtils,
 * null, 0L and this object, returning its result.
 */
package app.playback.tasks;

import app.http2.HttpUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadIdsContinuation extends ContinuationImpl {

   public long[] ids;

   public long id;

   public int index;

   public int count;

   public Object result;

   /**
    * Only bit 31 is set here; a label of 1 becomes -2147483647.
    */
   public int label;

   public final HttpUtils httpUtils;

   public LoadIdsContinuation(HttpUtils httpUtils, Continuation continuation) {
      super(continuation);
      this.httpUtils = httpUtils;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // the sign bit marks the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return HttpUtils.processIds(this.httpUtils, null, 0L, this);
   }
}
