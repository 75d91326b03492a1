package app.bitmap;

import android.media.MediaDataSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Exposes an in-memory ByteBuffer to Android media APIs as a random-access data source. Sizes and
 * end-of-data are measured against the buffer's limit, not its capacity.
 */
public final class ByteBufferMediaDataSource extends MediaDataSource {

    public final ByteBuffer buffer;

    public ByteBufferMediaDataSource(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    @Override
    public final void close() {
    }

    @Override
    public final int readAt(long position, byte[] bytes, int offset, int size) {
        // Returning -1 once position reaches the limit tells the caller the end of the data was
        // reached.
        if (position >= this.buffer.limit()) {
            return -1;
        }
        ((Buffer) this.buffer).position((int) position);
        // Copies at most what is left before the limit. For example, with limit 100, position 90
        // and size 20, remaining is 10, so 10 bytes are copied and 10 is returned.
        int min = Math.min(size, this.buffer.remaining());
        this.buffer.get(bytes, offset, min);
        return min;
    }

    @Override
    public final long getSize() {
        return this.buffer.limit();
    }
}
