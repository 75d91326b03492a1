/*
 * Protobuf-lite builder whose constructor seeds it with SleepTimerTask.DEFAULT_INSTANCE as its
 * starting message.
 */
package protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ErrorMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ErrorMessageBuilder() {
        super(SleepTimerTask.DEFAULT_INSTANCE);
    }
}
