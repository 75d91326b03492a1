/*
 * Converts a Drawable to bytes by picking a delegate from its runtime type. A BitmapDrawable's
 * Bitmap goes to bitmapTranscoder, an s5.c_2 goes to gifTranscoder, and any other drawable gives
 * null, which callers must handle.
 */
package app.image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import f5.h_2;

import h5.v;

public final class DrawableBytesTranscoder implements Transcoder<Drawable, byte[]> {
  public final Transcoder<Bitmap, byte[]> bitmapTranscoder;
  public final i5.d_2 bitmapPool;
  public final Transcoder<s5.c_2, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(i5.d_2 bitmapPool, Transcoder<Bitmap, byte[]> bitmapTranscoder, Transcoder<s5.c_2, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Override
  public final v<byte[]> transcode(v<Drawable> resource, h_2 options) {
    v<byte[]> result;
    Drawable drawable = resource.get();
    if((drawable instanceof BitmapDrawable)) {
      // The Bitmap is wrapped afresh with o5.e_2.b and bitmapPool, because bitmapTranscoder takes
      // a v<Bitmap> rather than the v<Drawable> input.
      result = this.bitmapTranscoder.transcode(o5.e_2.b(((BitmapDrawable)drawable).getBitmap(), this.bitmapPool), options);
    }
    else if((drawable instanceof s5.c_2)) {
      // The input is passed on unchanged through an unchecked cast that relies on the instanceof
      // test above.
      result = this.gifTranscoder.transcode((v<s5.c_2>) (v) resource, options);
    }
    else {
      result = null;
    }

    return result;
  }
}
