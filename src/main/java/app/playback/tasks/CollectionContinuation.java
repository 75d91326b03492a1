/*
 * Holds the state of a suspended HttpUtils.processCollection call: each resumption stores the
 * resume value in result, sets the sign bit of label and calls processCollection on httpUtils
 * again with this object as its continuation, returning what that call returns.
 */
package app.playback.tasks;

import app.http2.HttpUtils;
import app.model.Playlist;
import java.util.Collection;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectionContinuation extends ContinuationImpl {

   public Collection items;

   public Playlist playlist;

   public Object result;

   /**
    * ORing in Integer.MIN_VALUE keeps the low 31 bits, so a label of 2 reads -2147483646
    * afterwards.
    */
   public int label;

   public final HttpUtils httpUtils;

   public CollectionContinuation(HttpUtils httpUtils, Continuation continuation) {
      super(continuation);
      this.httpUtils = httpUtils;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      // the sign bit marks the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.httpUtils.processCollection(null, this);
   }
}
