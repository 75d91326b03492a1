/*
 * ChatMessage that passes -1 and the given content to ChatMessage.
 */
package app.chat;

public final class ConversationMessage extends ChatMessage {
   public ConversationMessage(String content, long createdAt) {
      super(-1L, content);
   }

}
