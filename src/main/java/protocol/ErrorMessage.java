/*
 * Protobuf-lite message whose runtime behaviour all goes through the dispatch method r, with
 * errorType_ and message_ as its schema field names. The static block builds the default instance
 * and registers it with GeneratedMessageLite when the class loads. Schema building, parser
 * creation and the default-instance lookup all return or use that same object.
 */
package protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ErrorMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final ErrorMessage DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object r(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        // The protobuf runtime calls this with a method kind and expects a fresh instance, a
        // builder, schema info, the default, the parser or the initialization flag.
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ErrorMessage();
            case NEW_BUILDER:
                return new ErrorBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"errorType_", "message_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER: it is read once without the lock
                // and again inside it, so concurrent first callers create at most one parser.
                GeneratedMessageLite.DefaultInstanceBasedParser parser = PARSER;
                if (parser == null) {
                    synchronized (ErrorMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Byte 1 marks the message as already initialized, so the matching setter below
                // has nothing to record and returns null.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Every other method kind is rejected.
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Registering in class initialization makes the default available to lookups by class
        // before any instance is requested.
        ErrorMessage errorMessage = new ErrorMessage();
        DEFAULT_INSTANCE = errorMessage;
        GeneratedMessageLite.registerDefaultInstance(ErrorMessage.class, errorMessage);
    }
}
