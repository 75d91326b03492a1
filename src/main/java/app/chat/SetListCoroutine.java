/*
 * Coroutine body that hands the captured list to the captured liveData via j, with no suspension
 * point. Each launch goes through create, which copies both fields into a new instance. invoke
 * then runs that instance immediately, passing Unit as the result.
 */
package app.chat;

import androidx.lifecycle.n0_2;

import java.util.List;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SetListCoroutine extends SuspendLambda implements Function2 {
   public final n0_2 liveData;
   public final List list;

   public SetListCoroutine(n0_2 liveData, List list, Continuation $completion) {
      super(2, $completion);
      this.liveData = liveData;
      this.list = list;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      // Only the two captured fields are copied; the value parameter plays no part.
      return (Continuation)(new SetListCoroutine(this.liveData, this.list, $completion));
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SetListCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      AppUtils.throwIfFailed($result);
      // Passes the exact list captured at construction, so every run of this instance delivers the
      // same reference.
      this.liveData.j(this.list);
      return Unit.INSTANCE;
   }
}
