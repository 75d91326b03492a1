/*
 * Turns a Bitmap input into a BitmapDrawable result by handing the stored Resources and the input
 * to u_2.b, reusing the same Resources for every call.
 */
package app.image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import f5.h_2;

import h5.v;

import app.bitmap.u_2;

public final class BitmapDrawableTranscoder implements Transcoder<Bitmap, BitmapDrawable> {
  public final Resources resources;

  public BitmapDrawableTranscoder(Resources resources) {
    this.resources = resources;
  }

  @Override
  public final v<BitmapDrawable> transcode(v<Bitmap> resource, h_2 options) {
    return u_2.b(this.resources, resource);
  }
}
