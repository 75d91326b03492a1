package protocol;

import com.google.protobuf.Internal;

/**
 * Lets protobuf resolve a wire number to Result, returning forNumber's result, which may be null.
 */
public final class ResultLiteMap implements Internal.EnumLiteMap<Result> {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public Result findValueByNumber(int i) {
        return Result.forNumber(i);
    }
}
