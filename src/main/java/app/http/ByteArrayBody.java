/*
 * Request body that sends a slice of a byte array. a() reports size as the content length, b()
 * returns the stored media type, and f writes size bytes of content, starting at offset, into the
 * given sink.
 */
package app.http;

import ab.j0_2;
import ab.z_2;

import nb.h_2;

public final class ByteArrayBody extends j0_2 {
    public final z_2 mediaType;
    public final int offset;
    public final int size;
    public final byte[] content;

    /**
     * The length comes before the start offset in this parameter list, so a call site that swaps
     * them sends the wrong slice.
     */
    public ByteArrayBody(z_2 type, byte[] data, int length, int start) {
        this.mediaType = type;
        this.size = length;
        this.content = data;
        this.offset = start;
    }

    @Override
    public final long a() {
        return (long) this.size;
    }

    @Override
    public final z_2 b() {
        return this.mediaType;
    }

    @Override
    public final void f(h_2 sink) {
        int start = this.offset;
        int len = this.size;
        byte[] bytes = this.content;
        sink.L0(start, len, bytes);
    }
}
