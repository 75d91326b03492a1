/*
 * Protobuf-lite message with version_ and content_ as its schema field names, driven entirely
 * through the dispatch method r. Its default instance is built in the static block and registered
 * with GeneratedMessageLite at class load. Later calls to r hand out that object, or use it to
 * build the schema and the lazily created parser.
 */
package protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class VersionMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final VersionMessage DEFAULT_INSTANCE;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;

    public VersionMessage() {
        ByteString byteString = ByteString.EMPTY;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object r(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        // Each method kind the protobuf runtime asks for maps to one result: a new instance, a
        // builder, schema info, the default, the parser or the initialization flag.
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionMessage();
            case NEW_BUILDER:
                return new VersionMessageBuilder();
            case BUILD_MESSAGE_INFO:
                // These two names tell newMessageInfo which fields of this class make up the
                // message schema.
                Object[] objArr = {"version_", "content_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER: a second read under the class
                // lock ensures that racing first callers end up sharing one parser.
                GeneratedMessageLite.DefaultInstanceBasedParser parser = PARSER;
                if (parser == null) {
                    synchronized (VersionMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Byte 1 reports the message as already initialized, so the setter case below
                // stores nothing and returns null.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Every method kind not listed above is rejected.
                throw new UnsupportedOperationException();
        }
    }

    static {
        // The default must be registered at class initialization so that lookups by class succeed
        // before any parsing or building happens.
        VersionMessage versionMessage = new VersionMessage();
        DEFAULT_INSTANCE = versionMessage;
        GeneratedMessageLite.registerDefaultInstance(VersionMessage.class, versionMessage);
    }
}
