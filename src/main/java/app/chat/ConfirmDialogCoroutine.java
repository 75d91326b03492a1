/*
 * Coroutine body that shows a MaterialDialog with the chat_additional_conversation_message
 * content, a send button and a cancel button. Both buttons get a DialogButtonCallback holding the
 * same fragment and text, told apart only by the last argument: 0 for positive and 1 for negative.
 * It never suspends, and invokeSuspend returns the shown dialog.
 */
package app.chat;

import com.afollestad.materialdialogs.MaterialDialog;

import freemusic.player.R;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ConfirmDialogCoroutine extends SuspendLambda implements Function2 {
   public final ChatFragment owner;
   public final String text;

   public ConfirmDialogCoroutine(ChatFragment owner, String text, Continuation $completion) {
      super(2, $completion);
      this.owner = owner;
      this.text = text;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      // Captures the same owner and text into a new instance for each launch; the value argument
      // is ignored.
      return new ConfirmDialogCoroutine(this.owner, this.text, $completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ConfirmDialogCoroutine)this.create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      AppUtils.throwIfFailed($result);
      ChatFragment fragment = this.owner;
      MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.X());
      builder.content(R.string.chat_additional_conversation_message);
      builder.positiveText(R.string.send);
      builder.negativeText(R.string.cancel);
      // Positive and negative callbacks share fragment and text, so the 0 or 1 flag is the only
      // thing that tells the two choices apart.
      builder.onPositive(new DialogButtonCallback(fragment, this.text, 0));
      builder.onNegative(new DialogButtonCallback(fragment, this.text, 1));
      // The shown dialog becomes the coroutine's result instead of Unit, so whoever awaits this
      // receives the dialog.
      return builder.show();
   }
}
