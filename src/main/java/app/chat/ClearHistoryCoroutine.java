/*
 * Coroutine body that hands a given message list to the view model's messages through j in one
 * step, without suspending. create copies the captured view model and list into a fresh instance
 * for each launch. invoke builds that instance and runs it at once with Unit.
 */
package app.chat;

import com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel;

import java.util.List;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ClearHistoryCoroutine extends SuspendLambda implements Function2 {
   public final ChatViewModel viewModel;
   public final List messages;

   public ClearHistoryCoroutine(ChatViewModel viewModel, List messages, Continuation $completion) {
      super(2, $completion);
      this.viewModel = viewModel;
      this.messages = messages;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      // The incoming value is ignored; only the captured view model and list carry over to the new
      // instance.
      return (Continuation)(new ClearHistoryCoroutine(this.viewModel, this.messages, $completion));
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((ClearHistoryCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      AppUtils.throwIfFailed($result);
      // The list reference held by this instance is the one passed to j.
      this.viewModel.messages.j(this.messages);
      return Unit.INSTANCE;
   }
}
