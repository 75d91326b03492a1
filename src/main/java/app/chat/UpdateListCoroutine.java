/*
 * Coroutine body that delivers its captured list to its captured liveData by calling j, and it
 * never suspends. create produces a fresh instance carrying the same pair for every launch. invoke
 * builds that instance and immediately runs its body with Unit.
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

public final class UpdateListCoroutine extends SuspendLambda implements Function2 {
   public final n0_2 liveData;
   public final List list;

   public UpdateListCoroutine(n0_2 liveData, List list, Continuation $completion) {
      super(2, $completion);
      this.liveData = liveData;
      this.list = list;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      // The value argument is unused here; the new instance inherits just liveData and list.
      return (Continuation)(new UpdateListCoroutine(this.liveData, this.list, $completion));
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((UpdateListCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      AppUtils.throwIfFailed($result);
      // The list given to the constructor is the one passed, unchanged by this class.
      this.liveData.j(this.list);
      return Unit.INSTANCE;
   }
}
