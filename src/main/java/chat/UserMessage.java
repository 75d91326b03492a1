/*
 * Chat entry with its own id and text; answerId is always 0.
 */
package chat;

public final class UserMessage extends ChatMessage {
    public UserMessage(long id, String message) {
        super(id, 0L, message);
    }
}
