/*
 * Maps a v<Z> to a v<R>, with an h_2 argument passed along.
 */
package app.image.transcode;

import f5.h_2;

import h5.v;

public interface Transcoder<Z, R> {
  v<R> transcode(v<Z> resource, h_2 options);
}
