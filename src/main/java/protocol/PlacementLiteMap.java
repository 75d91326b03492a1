package protocol;

import com.google.protobuf.Internal;

/**
 * Lets protobuf resolve a wire number to Placement, returning forNumber's result, which may be
 * null.
 */
public final class PlacementLiteMap implements Internal.EnumLiteMap<Placement> {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public Placement findValueByNumber(int i) {
        return Placement.forNumber(i);
    }
}
