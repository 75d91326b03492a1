/*
 * Works out the pixel size an image should be loaded at for a view from its layout params,
 * measured size and padding, and holds the queued size callbacks and the pre-draw listener that
 * ImageViewTarget uses while the size is unknown. A result of 0 means not yet known.
 */
package app.imagetarget;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.layout.PreDrawSizeListener;

import app.media.query.DatabaseProvider;

import java.util.ArrayList;

public final class ViewSizeDeterminer {
    /**
     * Static, so it is computed once from the first context that needs it and then shared by all
     * instances.
     */
    public static Integer maxDisplaySize;
    public PreDrawSizeListener pendingCallback;
    public final ArrayList callbacks = new ArrayList();
    public final View view;

    public ViewSizeDeterminer(View view) {
        this.view = view;
    }

    /**
     * Prefers the layout-param size minus padding, then the measured size minus padding; for
     * example param 200 with padding 16 gives 184, while param -1 with measured 320 and padding 16
     * gives 304.
     */
    public final int resolveDimension(int size, int paramSize, int padding) {
        int adjustedParamSize = paramSize - padding;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }
        int adjustedSize = size - padding;
        if (adjustedSize > 0) {
            return adjustedSize;
        }
        View view = this.view;
        // Wrap-content views without a pending layout fall back to the largest display dimension.
        if (!view.isLayoutRequested() && paramSize == -2) {
            Log.isLoggable("ViewTarget", 4);
            Context context = view.getContext();
            if (maxDisplaySize == null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DatabaseProvider.checkNotNull(windowManager);
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                // The larger screen dimension, so one cached value serves both width and height.
                maxDisplaySize = Math.max(point.x, point.y);
            }
            return maxDisplaySize;
        }
        // 0 makes getSize treat the dimension as unknown and queue its callback.
        return 0;
    }

    public final int getTargetHeight() {
        View view = this.view;
        int paddingTop = view.getPaddingTop();
        int padding = view.getPaddingBottom() + paddingTop;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Missing layout params count as 0, leaving the measured height to decide.
        int paramHeight = layoutParams != null ? layoutParams.height : 0;
        return this.resolveDimension(view.getHeight(), paramHeight, padding);
    }

    public final int getTargetWidth() {
        View view = this.view;
        int paddingLeft = view.getPaddingLeft();
        int padding = view.getPaddingRight() + paddingLeft;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int paramWidth = layoutParams != null ? layoutParams.width : 0;
        return this.resolveDimension(view.getWidth(), paramWidth, padding);
    }
}
