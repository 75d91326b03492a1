/*
 * Holds the state of a suspended HttpUtils.insertTracks call; invokeSuspend saves the resume value
 * in result, sets bit 31 of label and calls insertTracks on httpUtils with 0L, null and this
 * object, returning that call's result.
 */
package app.playback.tasks;

import app.http2.HttpUtils;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadTimeContinuation extends ContinuationImpl {

   public long time;

   public Iterator iterator;

   public Object result;

   public int label;

   public final HttpUtils httpUtils;

   public LoadTimeContinuation(HttpUtils httpUtils, Continuation continuation) {
      super(continuation);
      this.httpUtils = httpUtils;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      // result is written before the re-entry so it is already set when insertTracks runs.
      this.result = obj;
      // the sign bit marks the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.httpUtils.insertTracks(0L, null, this);
   }
}
