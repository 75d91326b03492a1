package protocol;

import com.google.protobuf.Internal;

/**
 * Lets protobuf resolve a wire number to PlayIdsTask, returning forNumber's result, which may be
 * null.
 */
public final class CarrierLiteMap implements Internal.EnumLiteMap<PlayIdsTask> {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public PlayIdsTask findValueByNumber(int i) {
        return PlayIdsTask.forNumber(i);
    }
}
