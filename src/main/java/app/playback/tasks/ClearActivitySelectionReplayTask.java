/*
 * Calls HttpUtils.refreshMainActivity with the stored Activity when run as a two-argument suspend
 * lambda, then finishes with Unit. invoke never reuses this instance: create builds a copy bound
 * to the caller's continuation, and that copy runs the body.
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

public final class ClearActivitySelectionReplayTask extends SuspendLambda implements Function2 {

   public final Activity activity;

   public ClearActivitySelectionReplayTask(Activity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ClearActivitySelectionReplayTask(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // The resume value handed to invokeSuspend here is always Unit.INSTANCE.
      return ((ClearActivitySelectionReplayTask)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // AppUtils.throwIfFailed gets the resume value first; refreshMainActivity runs only if that
      // call returns normally.
      AppUtils.throwIfFailed(obj);
      HttpUtils.refreshMainActivity(this.activity);
      return Unit.INSTANCE;
   }
}
