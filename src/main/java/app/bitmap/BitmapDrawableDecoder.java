/*
 * Decodes data into a BitmapDrawable in two stages. The wrapped Bitmap decoder does the real
 * decoding and decides which sources are handled. Its Bitmap resource is then passed, with the
 * stored Resources, to TrackListAdapter.wrap.
 */
package app.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public final class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {

    public final Resources resources;
    public final ResourceDecoder<DataType, Bitmap> bitmapDecoder;

    public BitmapDrawableDecoder(Resources resources, ResourceDecoder<DataType, Bitmap> dataDecoder) {
        this.resources = resources;
        this.bitmapDecoder = dataDecoder;
    }

    @Override
    public final Resource<BitmapDrawable> decode(DataType source, int width, int height, Options options) throws IOException {
        // Any IOException from the inner decoder propagates unchanged, since nothing here catches
        // it.
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height, options);
        return TrackListAdapter.wrap(resources, bitmapResource);
    }

    @Override
    public final boolean handles(DataType source, Options options) throws IOException {
        // Delegating keeps handles and decode consistent: only sources the inner decoder accepts
        // reach decode.
        return bitmapDecoder.handles(source, options);
    }
}
