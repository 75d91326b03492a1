/*
 * Glide ImageViewTarget that shows a loaded Drawable by setting it on the view. onResourceReady
 * forwards to the base implementation unchanged.
 */
package app.player.coroutines;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public final class DrawableImageTarget extends ImageViewTarget<Drawable> {
  public DrawableImageTarget(ImageView view) {
    super(view);
  }

  @Override
  protected final void setResource(Drawable resource) {
    this.view.setImageDrawable(((Drawable)resource));
  }

  @Override
  public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
    super.onResourceReady(((Drawable)resource), transition);
  }
}
