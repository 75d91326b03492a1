package protocol;

import com.google.protobuf.Internal;

/**
 * Protobuf enum check that accepts exactly the numbers Format.forNumber resolves; INSTANCE is the
 * shared, stateless singleton.
 */
public final class FormatVerifier implements Internal.EnumVerifier {
    public static final FormatVerifier INSTANCE = new FormatVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public boolean isInRange(int i) {
        return Format.forNumber(i) != null;
    }
}
