package app.chat;

/**
 * ChatMessage with 0 and null content, constructible only within its package.
 */
public final class EmptyMessage extends ChatMessage {
   protected EmptyMessage() {
      super(0L, null);
   }
}
