/*
 * Turns boxed integers into BidType values for a protobuf list view, using UNRECOGNIZED whenever
 * BidType.forNumber yields null.
 */
package protocol;

import com.google.protobuf.Internal;

public final class BidTypeConverter implements Internal.ListAdapter.Converter<Integer, BidType> {
    @Override // com.google.protobuf.Internal.ListAdapter.Converter
    public BidType convert(Integer num) {
        BidType forNumber = BidType.forNumber(num.intValue());
        return forNumber == null ? BidType.UNRECOGNIZED : forNumber;
    }
}
