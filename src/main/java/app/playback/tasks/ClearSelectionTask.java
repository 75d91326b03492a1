/*
 * Calls HttpUtils.refreshMainActivity with the stored FragmentActivity when run as a two-argument
 * suspend lambda, returning Unit. invoke creates a new instance bound to the given continuation
 * and runs its body with Unit as the resume value.
 */
package app.playback.tasks;

import androidx.fragment.app.FragmentActivity;
import app.http2.HttpUtils;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearSelectionTask extends SuspendLambda implements Function2 {

   public final FragmentActivity activity;

   public ClearSelectionTask(FragmentActivity fragmentActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = fragmentActivity;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ClearSelectionTask(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // A first argument that is not a CoroutineScope makes the cast throw ClassCastException
      // before anything runs.
      return ((ClearSelectionTask)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // If AppUtils.throwIfFailed does not return normally for the resume value, the activity is
      // not refreshed.
      AppUtils.throwIfFailed(obj);
      HttpUtils.refreshMainActivity(this.activity);
      return Unit.INSTANCE;
   }
}
