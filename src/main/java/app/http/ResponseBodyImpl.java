/*
 * Response body that reads from a stored source and reports a fixed content length. Its media type
 * comes from value, read according to kind: a parsed media type is returned as it is, while a raw
 * content type header is parsed on each call to c(). Each constructor sets kind to match the type
 * it stores in value.
 */
package app.http;

import ab.n0_2;
import ab.z_2;

import nb.g_2;
import nb.i_2;
import nb.r;

public final class ResponseBodyImpl extends n0_2 {
    public final Object value;
    public final long length;
    public final i_2 source;
    // 0: value holds a parsed media type; 1: value holds the raw content type header.
    public final int kind;

    public ResponseBodyImpl(z_2 mediaType, long contentLength, g_2 source) {
        this.kind = 0;
        this.value = mediaType;
        this.length = contentLength;
        this.source = source;
    }

    public ResponseBodyImpl(String contentTypeHeader, long contentLength, r inputStream) {
        this.kind = 1;
        this.value = contentTypeHeader;
        this.length = contentLength;
        this.source = inputStream;
    }

    @Override
    public final long a() {
        return this.length;
    }

    @Override
    public final z_2 c() {
        int kind = this.kind;
        Object value = this.value;

        switch (kind) {
            case 0:
                return (z_2) value;
            default:
                // A null header, or one that MediaTypeParser rejects with
                // IllegalArgumentException, yields null, so callers get no media type instead of
                // an exception. The parse is repeated on every call, because nothing is cached.
                String header = (String) value;
                z_2 parsed = null;
                if (header != null) {
                    try {
                        parsed = MediaTypeParser.parse(header);
                    } catch (IllegalArgumentException ignored) {
                        parsed = null;
                    }
                }

                return parsed;
        }
    }

    @Override
    public final i_2 e() {
        return this.source;
    }
}
