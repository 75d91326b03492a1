package app.player.coroutines;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class DrawableImageTarget extends x5.e_2 {
  public DrawableImageTarget(ImageView view) {
    super(view);
  }

  /**
   * The resource is cast to Drawable, so any other type throws ClassCastException.
   */
  @Override
  public final void c(Object resource) {
    ((ImageView)this.c).setImageDrawable(((Drawable)resource));
  }

  @Override
  public final void f(Object resource, y5.d_2 transition) {
    super.f(((Drawable)resource), transition);
  }
}
