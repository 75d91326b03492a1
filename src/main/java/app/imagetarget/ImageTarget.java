/*
 * Contract for an image load target: it stores its request, shows placeholder, error and loaded
 * resources, reports its size through SizeReadyCallback, and follows start and stop events as a
 * Glide LifecycleListener.
 */
package app.imagetarget;

import android.graphics.drawable.Drawable;

import app.request.ImageRequest;
import app.transition.ImageTransition;

import com.bumptech.glide.manager.LifecycleListener;

public interface ImageTarget extends LifecycleListener {
    void clearLoad(Drawable error);
    ImageRequest getRequest();
    void getSize(SizeReadyCallback cb);
    void onResourceReady(Object resource, ImageTransition transition);
    void removeCallback(SizeReadyCallback cb);
    void setDrawable(Drawable placeholder);
    void setPlaceholder(Drawable placeholder);
    void setRequest(ImageRequest request);
}
