/*
 * Coroutine body that builds a one-element list holding a ConversationMessage of intro text and
 * hands it to the view model's messages through j, without suspending. create and invoke give each
 * launch a fresh instance bound to the same view model.
 */
package app.chat;

import androidx.lifecycle.n0_2;

import com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LoadHistoryCoroutine extends SuspendLambda implements Function2 {
   public final ChatViewModel viewModel;

   public LoadHistoryCoroutine(ChatViewModel viewModel, Continuation $completion) {
      super(2, $completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      // Only the view model carries over; the value argument is ignored.
      return (Continuation)(new LoadHistoryCoroutine(this.viewModel, $completion));
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((LoadHistoryCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      AppUtils.throwIfFailed($result);
      ChatViewModel model = this.viewModel;
      n0_2 messages = model.messages;
      // Sized for exactly one entry; AppUtils.arrayListOf turns the array into the list passed to
      // j.
      ChatMessage[] entries = new ChatMessage[1];
      long createdAt = android.support.v4.media.b_2.b();
      // The intro text is computed from model.context on every run rather than stored in this
      // instance.
      String intro = ChatViewModel.randomIntroText(model.context);
      entries[0] = new ConversationMessage(intro, createdAt);
      // Whatever was in messages before, this run passes a list containing only the new opening
      // message.
      messages.j(AppUtils.arrayListOf(entries));
      return Unit.INSTANCE;
   }
}
