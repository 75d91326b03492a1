package protocol;

import com.google.protobuf.Internal;

/**
 * Protobuf enum check that accepts exactly the numbers BidType.forNumber resolves; INSTANCE is the
 * shared, stateless singleton.
 */
public final class BidTypeVerifier implements Internal.EnumVerifier {
    public static final BidTypeVerifier INSTANCE = new BidTypeVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public boolean isInRange(int i) {
        return BidType.forNumber(i) != null;
    }
}
