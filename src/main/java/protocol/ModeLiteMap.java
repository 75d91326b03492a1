package protocol;

import com.google.protobuf.Internal;

/**
 * Lets protobuf resolve a wire number to Mode, returning forNumber's result, which may be null.
 */
public final class ModeLiteMap implements Internal.EnumLiteMap<Mode> {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public Mode findValueByNumber(int i) {
        return Mode.forNumber(i);
    }
}
