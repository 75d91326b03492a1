/*
 * Writes a BitmapDrawable resource to a file by reusing a Bitmap encoder. It pulls the Bitmap out
 * of the drawable, wraps it in a PooledBitmap together with the stored BitmapPool, and forwards
 * it. The encode strategy is taken from the same inner encoder.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.File;

public final class BitmapDrawableEncoder implements ResourceEncoder {
    public final BitmapPool bitmapPool;
    public final ResourceEncoder<Bitmap> encoder;

    public BitmapDrawableEncoder(BitmapPool bitmapPool, ResourceEncoder<Bitmap> encoder) {
        this.bitmapPool = bitmapPool;
        this.encoder = encoder;
    }

    @Override
    public final boolean encode(Object data, File file, Options options) {
        Resource resource = (Resource) data;
        // The data must be a Resource whose get() returns a BitmapDrawable, otherwise a
        // ClassCastException is thrown; the boolean result is the inner encoder's.
        return encoder.encode(new PooledBitmap(((BitmapDrawable) resource.get()).getBitmap(), this.bitmapPool), file, options);
    }

    @Override
    public final EncodeStrategy getEncodeStrategy(Options options) {
        return encoder.getEncodeStrategy(options);
    }

}
