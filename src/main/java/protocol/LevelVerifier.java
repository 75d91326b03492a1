package protocol;

import com.google.protobuf.Internal;

/**
 * Protobuf enum check that accepts exactly the numbers ThreadPools.forNumber resolves; INSTANCE is
 * the shared, stateless singleton.
 */
public final class LevelVerifier implements Internal.EnumVerifier {
    public static final LevelVerifier INSTANCE = new LevelVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public boolean isInRange(int i) {
        return ThreadPools.forNumber(i) != null;
    }
}
