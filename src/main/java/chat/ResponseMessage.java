/*
 * Chat entry built from an id, an answerId and non-null text; null is rejected by ChatMessage's
 * constructor before the check here.
 */
package chat;

public final class ResponseMessage extends ChatMessage {
    public ResponseMessage(long messageId, long answerId, String message) {
        super(messageId, answerId, message);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
    }
}
