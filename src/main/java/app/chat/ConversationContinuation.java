/*
 * Continuation state for ChatFragment.showAdditionalConversationDialog, keeping the resume result,
 * a label and slots for a fragment and text across suspension.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConversationContinuation extends ContinuationImpl {
   public Object result;
   public ChatFragment chatViewModel;
   public String text;
   public int label;
   public final ChatFragment owner;

   public ConversationContinuation(ChatFragment owner, Continuation $completion) {
      super($completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Sets the top bit of label, then re-enters the dialog call with null text and this object,
      // so that call's state travels in these fields.
      this.label |= Integer.MIN_VALUE;
      return ChatFragment.showAdditionalConversationDialog(this.owner, (String)null, this);
   }
}
