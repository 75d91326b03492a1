package protocol;

import com.google.protobuf.Internal;

/**
 * Protobuf enum check that accepts exactly the numbers PlayIdsTask.forNumber resolves; INSTANCE is
 * the shared, stateless singleton.
 */
public final class CarrierVerifier implements Internal.EnumVerifier {
    public static final CarrierVerifier INSTANCE = new CarrierVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public boolean isInRange(int i) {
        return PlayIdsTask.forNumber(i) != null;
    }
}
