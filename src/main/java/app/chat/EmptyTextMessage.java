package app.chat;

/**
 * ChatMessage that passes -1 and an empty string to ChatMessage.
 */
public final class EmptyTextMessage extends ChatMessage {
   public EmptyTextMessage(long createdAt) {
      super(-1L, "");
   }

}
