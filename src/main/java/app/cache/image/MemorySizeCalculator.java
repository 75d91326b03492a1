/*
 * Splits a share of the app's memory class between a memory cache and a bitmap pool, holding a
 * reserve back. Both sizes are fixed in the constructor from a MemoryConfig.
 */
package app.cache.image;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

public final class MemorySizeCalculator {
    public final Context context;
    public final int reservedBytes;
    public final int memoryCacheSize;
    public final int bitmapPoolSize;

    public MemorySizeCalculator(MemoryConfig memoryConfig) {
        this.context = memoryConfig.context;
        ActivityManager activityManager = memoryConfig.activityManager;

        // The reserve is 2 MiB on low-RAM devices and 4 MiB otherwise. Low-RAM devices also get
        // 0.33 of the memory class instead of 0.4.
        this.reservedBytes = activityManager.isLowRamDevice()?0x200000:0x400000;
        boolean lowRam = activityManager.isLowRamDevice();
        float memoryFactor;
        if(lowRam) {
            memoryFactor = 0.33F;
        } else {
            memoryFactor = 0.4F;
        }

        int bytes;
        bytes = Math.round((float)(activityManager.getMemoryClass() * 1024 * 1024) * memoryFactor);
        DisplayMetrics displayMetrics = (DisplayMetrics)memoryConfig.screenMetrics.value;
        float bitmap4Bpp = (float)(displayMetrics.widthPixels * displayMetrics.heightPixels * 4);
        int screenSize = Math.round(memoryConfig.poolMultiplier * bitmap4Bpp);
        int screen2Bytes = Math.round(bitmap4Bpp * 2.0F);
        int maxSize = bytes - this.reservedBytes;

        int memSize;
        int bmpSize;
        // Example: a memory class of 256 gives 107374182 bytes, and subtracting 4194304 leaves
        // 103179878. A 1080x1920 screen at 4 bytes per pixel is 8294400 bytes, so with multiplier
        // 1 the cache gets 16588800 and the pool 8294400.
        if (screen2Bytes + screenSize <= maxSize) {
            memSize = screen2Bytes;
            bmpSize = screenSize;
        } else {
            // If the wanted sizes don't fit, maxSize is split in the ratio 2 to poolMultiplier.
            // For example, 12000000 with multiplier 1 gives 8000000 to the cache and 4000000 to
            // the pool.
            float partSize = (float)maxSize / (2.0F + memoryConfig.poolMultiplier);
            memSize = Math.round(2.0F * partSize);
            bmpSize = Math.round(partSize * memoryConfig.poolMultiplier);
        }

        this.memoryCacheSize = memSize;
        this.bitmapPoolSize = bmpSize;

        if (Log.isLoggable("MemorySizeCalculator", Log.DEBUG)) {
            Formatter.formatFileSize(this.context, this.memoryCacheSize);
            Formatter.formatFileSize(this.context, this.bitmapPoolSize);
            Formatter.formatFileSize(this.context, this.reservedBytes);
            Formatter.formatFileSize(this.context, bytes);
            int MemoryClassMegabyte = activityManager.getMemoryClass();
            boolean isLowRamDevice = activityManager.isLowRamDevice();
        }
    }
}
