/*
 * Collects what MemorySizeCalculator reads: the context, its ActivityManager, the display metrics
 * wrapped in a WebViewBridge, and the bitmap pool multiplier.
 */
package app.cache.image;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import app.webview.WebViewBridge;

public final class MemoryConfig {
    /**
     * The bitmap pool is four screens of pixels below API 26 and one screen from API 26 on.
     */
    public static final int defaultPoolMultiplier = Build.VERSION.SDK_INT < 26 ? 4 : 1;
    public float poolMultiplier = (float)MemoryConfig.defaultPoolMultiplier;
    public final Context context;
    public final ActivityManager activityManager;
    public final WebViewBridge screenMetrics;

    public MemoryConfig(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager)context.getSystemService("activity");
        this.screenMetrics = new WebViewBridge(context.getResources().getDisplayMetrics(), 18);
        // On low-RAM devices at API 26 or later the multiplier is 0, so the bitmap pool gets no
        // memory.
        if (Build.VERSION.SDK_INT >= 26 && this.activityManager.isLowRamDevice()) {
            this.poolMultiplier = 0.0F;
        }
    }
}
