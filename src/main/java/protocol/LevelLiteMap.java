package protocol;

import com.google.protobuf.Internal;

/**
 * Lets protobuf resolve a wire number to ThreadPools, returning forNumber's result, which may be
 * null.
 */
public final class LevelLiteMap implements Internal.EnumLiteMap<ThreadPools> {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public ThreadPools findValueByNumber(int i) {
        return ThreadPools.forNumber(i);
    }
}
