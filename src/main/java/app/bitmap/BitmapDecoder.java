/*
 * Passes an already decoded Android Bitmap through Glide's decoding step. decode wraps the source
 * object in a BitmapResource, which returns the same Bitmap from get and reports its byte size. No
 * pixels are read or scaled along the way.
 */
package app.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

import java.io.IOException;

public final class BitmapDecoder implements ResourceDecoder {

    public BitmapDecoder() {
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options) throws IOException {
        // The requested width, height and options are ignored, so the bitmap keeps its own size; a
        // source that is not a Bitmap fails here with ClassCastException.
        return new BitmapResource((Bitmap) source);
    }

    @Override
    public final boolean handles(Object source, Options options) throws IOException {
        // The cast is the only check, so a non-Bitmap source makes handles throw
        // ClassCastException instead of returning false.
        Bitmap bitmap = (Bitmap) source;
        return true;
    }

    public static final class BitmapResource implements Resource {

        public final Bitmap bitmap;

        public BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        // The bitmap is not owned here, so nothing is released.
        @Override
        public final void recycle() {
        }

        @Override
        public final Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }

        @Override
        public final Object get() {
            return bitmap;
        }

        @Override
        public final int getSize() {
            // Glide computes the byte count from the bitmap's dimensions and pixel config, and
            // uses it to account for memory.
            return Util.getBitmapByteSize(bitmap);
        }
    }
}
