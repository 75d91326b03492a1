package protocol;

import com.google.protobuf.Internal;

/**
 * Lets protobuf resolve a wire number to Format, returning forNumber's result, which may be null.
 */
public final class FormatLiteMap implements Internal.EnumLiteMap<Format> {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public Format findValueByNumber(int i) {
        return Format.forNumber(i);
    }
}
