package protocol;

import com.google.protobuf.Internal;

/**
 * Protobuf enum check that accepts exactly the numbers Placement.forNumber resolves; INSTANCE is
 * the shared, stateless singleton.
 */
public final class PlacementVerifier implements Internal.EnumVerifier {
    public static final PlacementVerifier INSTANCE = new PlacementVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public boolean isInRange(int i) {
        return Placement.forNumber(i) != null;
    }
}
