/*
 * Continuation state for ChatFragment.sendToModel. It stores the resume result and sets label's
 * top bit, then re-enters that call with null text and itself. The fragment field serves as a slot
 * for the caller's state.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchCoroutine extends ContinuationImpl {
   public ChatFragment fragment;
   public Object result;
   public final ChatFragment owner;
   public int label;

   public FetchCoroutine(ChatFragment owner, Continuation $completion) {
      super($completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.sendToModel((String)null, this);
   }
}
