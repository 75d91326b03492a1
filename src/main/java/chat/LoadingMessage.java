/*
 * Placeholder entry with id -1 and empty text, linked to the answer it stands for through
 * answerId.
 */
package chat;

public final class LoadingMessage extends ChatMessage {
    public LoadingMessage(long answerId) {
        super(-1L, answerId, "");
    }
}
