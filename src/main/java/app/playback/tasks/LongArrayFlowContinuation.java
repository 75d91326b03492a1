/*
 * Holds the state of a suspended HttpUtils.processTrackIds call; on each resumption invokeSuspend
 * keeps the resume value in result, sets bit 31 of label and calls the static processTrackIds with
 * httpUtils, null, 0, null and this object, returning its result.
 */
package app.playback.tasks;

import app.http2.HttpUtils;
import app.model.Playlist;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LongArrayFlowContinuation extends ContinuationImpl {

   public long[] ids;

   public Playlist playlist;

   public int index;

   public int count;

   public int offset;

   public Object result;

   /**
    * Setting the sign bit leaves the low bits intact, so a label of 3 becomes -2147483645.
    */
   public int label;

   public final HttpUtils httpUtils;

   public LongArrayFlowContinuation(HttpUtils httpUtils, Continuation continuation) {
      super(continuation);
      this.httpUtils = httpUtils;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // the sign bit marks the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return HttpUtils.processTrackIds(this.httpUtils, null, 0, null, this);
   }
}
