package protocol;

import com.google.protobuf.Internal;

/**
 * Protobuf enum check that accepts exactly the numbers Result.forNumber resolves; INSTANCE is the
 * shared, stateless singleton.
 */
public final class ResultVerifier implements Internal.EnumVerifier {
    public static final ResultVerifier INSTANCE = new ResultVerifier();

    @Override // com.google.protobuf.Internal.EnumVerifier
    public boolean isInRange(int i) {
        return Result.forNumber(i) != null;
    }
}
