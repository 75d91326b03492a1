/*
 * Target that draws images into an ImageView: the request is kept as a view tag, placeholders,
 * errors and loaded resources go through setImage, and an Animatable resource is started and
 * stopped with onStart and onStop. Size queries go through ViewSizeDeterminer; when width or
 * height is not yet known, the callback is queued and a single PreDrawSizeListener is registered
 * to measure again before the next draw. clearLoad undoes that waiting state and stops any running
 * animation before showing the error drawable.
 */
package app.imagetarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.layout.PreDrawSizeListener;

import app.media.query.DatabaseProvider;

import app.player.ui.PlayerImageTarget;

import app.request.ImageRequest;
import app.request.SingleImageRequest;

import app.transition.TransitionTarget;

import freemusic.player.R;

import java.util.ArrayList;

public abstract class ImageViewTarget extends BaseViewTarget implements TransitionTarget {
    /**
     * setImage stores the resource here when it is Animatable and sets it to null otherwise;
     * onStart, onStop and clearLoad read it.
     */
    public Animatable animation;
    public final View view;
    public final ViewSizeDeterminer sizer;

    public ImageViewTarget(ImageView view) {
        DatabaseProvider.checkNotNull(view);
        this.view = view;
        this.sizer = new ViewSizeDeterminer(view);
    }

    @Override
    public final void setRequest(ImageRequest request) {
        // Kept on the view under a dedicated key, so getRequest reads it back from the view rather
        // than from this object.
        this.view.setTag(R.id.glide_custom_view_target_tag, request);
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        // Passing null through setImage resets animation to null before the drawable is applied
        // directly.
        this.setImage((Object) null);
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Override
    public final ImageRequest getRequest() {
        Object tag = this.view.getTag(R.id.glide_custom_view_target_tag);
        // A tag of any other type under this key is rejected with an exception instead of being
        // cast.
        if (tag != null && !(tag instanceof ImageRequest)) {
            throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
        }

        return (ImageRequest) tag;
    }

    @Override
    public final void clearLoad(Drawable error) {
        ViewSizeDeterminer sizer = this.sizer;
        ViewTreeObserver observer = sizer.view.getViewTreeObserver();
        // Removing a listener from a dead ViewTreeObserver throws, so removal only happens while
        // it is alive.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(sizer.pendingCallback);
        }
        // Resetting the listener and queue lets a later getSize register a fresh listener instead
        // of assuming one is pending.
        sizer.pendingCallback = null;
        sizer.callbacks.clear();
        Animatable running = this.animation;
        if (running != null) {
            running.stop();
        }

        this.setImage((Object) null);
        ((ImageView) this.view).setImageDrawable(error);
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        ViewSizeDeterminer sizer = this.sizer;
        int width = sizer.getTargetWidth();
        int height = sizer.getTargetHeight();
        // A dimension counts as known if it is positive or exactly Integer.MIN_VALUE; for example
        // width 300 with height 0 queues the callback until layout supplies a height. Immediate
        // delivery casts cb to SingleImageRequest, so callers must pass one.
        if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE)) {
            ((SingleImageRequest) cb).onSizeReady(width, height);
        } else {
            ArrayList callbacks = sizer.callbacks;
            // The contains check stops a callback from being queued twice when getSize is called
            // again before the size is known.
            if (!callbacks.contains(cb)) {
                callbacks.add(cb);
            }
            // Size not known yet: measure again on the next pre-draw pass.
            if (sizer.pendingCallback == null) {
                // The listener is stored as it is registered, so a repeated call while waiting
                // adds no second listener.
                sizer.view.getViewTreeObserver().addOnPreDrawListener(sizer.pendingCallback = new PreDrawSizeListener(sizer));
            }
        }
    }

    @Override
    public final void setPlaceholder(Drawable placeholder) {
        this.setImage((Object) null);
        ((ImageView) this.view).setImageDrawable(placeholder);
    }

    @Override
    public final void removeCallback(SizeReadyCallback callback) {
        this.sizer.callbacks.remove(callback);
    }

    public final void setImage(Object resource) {
        // The cast requires every instance to be a PlayerImageTarget; its type field selects
        // bitmap handling for 1 and drawable handling for every other value.
        PlayerImageTarget target = (PlayerImageTarget) this;
        View view = target.view;
        int type = target.type;
        switch (type) {
            case 0: {
                Drawable drawable = (Drawable) resource;
                switch (type) {
                    case 0:
                        ((ImageView) view).setImageDrawable(drawable);
                        break;
                    default:
                        ((ImageView) view).setImageDrawable(drawable);
                        break;
                }
                break;
            }
            case 1: {
                Bitmap bitmap = (Bitmap) resource;
                ((ImageView) view).setImageBitmap(bitmap);
                break;
            }
            default: {
                Drawable drawable = (Drawable) resource;
                switch (type) {
                    case 0:
                        ((ImageView) view).setImageDrawable(drawable);
                        break;
                    default:
                        ((ImageView) view).setImageDrawable(drawable);
                        break;
                }
                break;
            }
        }
        // A null or non-animatable resource clears the stored animation, so onStart does not
        // restart a previous image's animation.
        if (resource instanceof Animatable) {
            (this.animation = (Animatable) resource).start();
        } else {
            this.animation = null;
        }
    }

    @Override
    public final void onStart() {
        Animatable running = this.animation;
        if (running != null) {
            running.start();
        }
    }

    @Override
    public final void onStop() {
        Animatable running = this.animation;
        if (running != null) {
            running.stop();
        }
    }

    @Override
    public final String toString() {
        return this.describe();
    }

    public final String describe() {
        return "Target for: " + this.view;
    }
}
