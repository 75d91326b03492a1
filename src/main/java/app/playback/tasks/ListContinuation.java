/*
 * Holds the state of a suspended HttpUtils.processList call; on each resumption invokeSuspend
 * saves the resume value in result, sets bit 31 of label and re-enters processList on httpUtils
 * with this object, returning that call's result.
 */
package app.playback.tasks;

import app.http2.HttpUtils;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListContinuation extends ContinuationImpl {

   public Object item;

   public List list;

   public Object result;

   public int label;

   /**
    * Fixed at construction; every resumption calls processList on this same instance.
    */
   public final HttpUtils httpUtils;

   public ListContinuation(HttpUtils httpUtils, Continuation continuation) {
      super(continuation);
      this.httpUtils = httpUtils;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // the sign bit marks the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.httpUtils.processList(null, this);
   }
}
