/*
 * Holds the state of a suspended HttpUtils.insertTrackIds call; each resumption saves the resume
 * value in result, sets the sign bit of label and calls the static insertTrackIds with httpUtils,
 * null, 0, null and this object, returning that call's result.
 */
package app.playback.tasks;

import app.http2.HttpUtils;
import app.model.Playlist;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveTracksContinuation extends ContinuationImpl {

   public int index;

   public int count;

   public Playlist playlist;

   public Iterator iterator;

   public Object result;

   /**
    * ORing in Integer.MIN_VALUE keeps the low 31 bits; a label of 2 becomes -2147483646.
    */
   public int label;

   public final HttpUtils httpUtils;

   public SaveTracksContinuation(HttpUtils httpUtils, Continuation continuation) {
      super(continuation);
      this.httpUtils = httpUtils;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // the sign bit marks the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return HttpUtils.insertTrackIds(this.httpUtils, null, 0, null, this);
   }
}
