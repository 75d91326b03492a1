/*
 * Compresses the Bitmap taken from the input into an in-memory byte array with the fixed format
 * and quality, then calls a() on the input and returns the bytes wrapped in p5.b_2.
 */
package app.image.transcode;

import android.graphics.Bitmap;

import f5.h_2;

import h5.v;

import java.io.ByteArrayOutputStream;

public final class BitmapBytesTranscoder implements Transcoder<Bitmap, byte[]> {
  public final Bitmap.CompressFormat format;
  public final int quality;

  public BitmapBytesTranscoder() {
    // JPEG at quality 100 is the only setting, since both fields are final and no constructor
    // takes other values.
    this.format = Bitmap.CompressFormat.JPEG;
    this.quality = 100;
  }

  @Override
  public final v<byte[]> transcode(v<Bitmap> resource, h_2 options) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    resource.get().compress(this.format, this.quality, stream);
    resource.a();
    return new p5.b_2(stream.toByteArray());
  }
}
