/*
 * Coroutine body that passes its captured list to the captured liveData through j, once per run
 * and without suspending. create binds the same pair to a new instance for each launch, and invoke
 * creates and runs that instance at once with Unit.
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

public final class PostListCoroutine extends SuspendLambda implements Function2 {
   public final n0_2 liveData;
   public final List list;

   public PostListCoroutine(n0_2 liveData, List list, Continuation $completion) {
      super(2, $completion);
      this.liveData = liveData;
      this.list = list;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      // The value argument is ignored; only liveData and list carry over to the new instance.
      return (Continuation)(new PostListCoroutine(this.liveData, this.list, $completion));
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((PostListCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      AppUtils.throwIfFailed($result);
      // The same list reference captured at construction is passed on each time this body runs.
      this.liveData.j(this.list);
      return Unit.INSTANCE;
   }
}
