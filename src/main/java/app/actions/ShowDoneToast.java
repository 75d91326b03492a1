/*
 * Coroutine body that shows a long "done" toast using the context of a LongIdsAction. create
 * builds a fresh copy bound to the same action for a new continuation, invoke creates that copy
 * and runs it at once, and invokeSuspend checks the incoming result before showing the toast and
 * returns the unit value without suspending.
 */
package app.actions;

import android.widget.Toast;

import app.util.AppUtils;

import coroutines.Continuation;

import events.SuspendFunction2;

import freemusic.player.R;

import lambdas.SuspendLambdaBase;

import runtime.UnitResult;

import suspension.CoroutineSingletons;

public final class ShowDoneToast extends SuspendLambdaBase implements SuspendFunction2 {
   public final LongIdsAction action;

   public ShowDoneToast(LongIdsAction action, Continuation continuation) {
      super(2, continuation);
      this.action = action;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ShowDoneToast(this.action, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ShowDoneToast)this.create(scope, (Continuation) continuation)).invokeSuspend(UnitResult.VALUE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      AppUtils.throwIfFailed(result);
      // Duration 1 is Toast.LENGTH_LONG.
      Toast.makeText(this.action.context, R.string.done, 1).show();
      return UnitResult.VALUE;
   }
}
