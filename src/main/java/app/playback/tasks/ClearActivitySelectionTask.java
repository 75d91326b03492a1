/*
 * Passes the stored Activity to HttpUtils.refreshMainActivity when run as a two-argument suspend
 * lambda and returns Unit. Each invoke builds a fresh instance via create, bound to the supplied
 * continuation, and starts it with Unit.
 */
package app.playback.tasks;

import android.app.Activity;
import app.http2.HttpUtils;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearActivitySelectionTask extends SuspendLambda implements Function2 {

   public final Activity activity;

   /**
    * super(2, ...) gives arity two, the scope and continuation that invoke expects.
    */
   public ClearActivitySelectionTask(Activity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ClearActivitySelectionTask(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      return ((ClearActivitySelectionTask)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // The activity refresh below runs only if AppUtils.throwIfFailed returns normally for the
      // resume value.
      AppUtils.throwIfFailed(obj);
      HttpUtils.refreshMainActivity(this.activity);
      return Unit.INSTANCE;
   }
}
