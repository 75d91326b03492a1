package protocol;

import com.google.protobuf.Internal;

/**
 * Lets protobuf resolve a wire number to BidType, returning forNumber's result, which may be null.
 */
public final class BidTypeLiteMap implements Internal.EnumLiteMap<BidType> {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public BidType findValueByNumber(int i) {
        return BidType.forNumber(i);
    }
}
