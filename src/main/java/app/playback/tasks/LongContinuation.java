/*
 * Holds the state of a suspended HttpUtils.processItem call: each resumption stores the resume
 * value in result, sets the sign bit of label and calls processItem on httpUtils with 0L, null and
 * this object, returning that call's result.
 */
package app.playback.tasks;

import app.http2.HttpUtils;
import app.model.Playlist;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LongContinuation extends ContinuationImpl {

   public Object item;

   public Playlist playlist;

   public long id;

   public int index;

   public Object result;

   /**
    * Bit 31 is added without clearing the others; a label of 1 becomes -2147483647.
    */
   public int label;

   public final HttpUtils httpUtils;

   public LongContinuation(HttpUtils httpUtils, Continuation continuation) {
      super(continuation);
      this.httpUtils = httpUtils;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // the sign bit marks the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.httpUtils.processItem(0L, null, this);
   }
}
