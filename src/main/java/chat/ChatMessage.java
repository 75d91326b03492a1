/*
 * Base for chat entries: a fixed id and answerId plus text that is non-null at construction and,
 * being non-final, can be replaced later.
 */
package chat;

public abstract class ChatMessage {

    public final long id;

    public final long answerId;

    public String message;

    public ChatMessage(long id, long answerId, String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        this.id = id;
        this.answerId = answerId;
        this.message = message;
    }
}
