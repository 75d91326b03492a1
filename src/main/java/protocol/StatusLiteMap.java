package protocol;

import com.google.protobuf.Internal;

/**
 * Lets protobuf resolve a wire number to Status, returning forNumber's result, which may be null.
 */
public final class StatusLiteMap implements Internal.EnumLiteMap<Status> {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public Status findValueByNumber(int i) {
        return Status.forNumber(i);
    }
}
