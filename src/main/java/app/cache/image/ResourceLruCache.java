/*
 * An LruCache with two behaviours, chosen by which constructor ran. The long constructor sets mode
 * 0: a cache of SizedResource values measured by getSize, whose evictions go to the listener in
 * source. The WebViewBridge constructor sets mode 1: a cache of up to 500 entries, each counted as
 * 1, whose evicted keys go back to ReusableBuffer.POOL.
 */
package app.cache.image;

import app.webview.WebViewBridge;

import keys.CacheKey;

import resources.ResourceListenerImpl;

import resources.SizedResource;

import buffers.ReusableBuffer;

import common.LruCache;

import java.util.ArrayDeque;

public final class ResourceLruCache extends LruCache {
    public final int mode;
    public Object source;

    public ResourceLruCache(long size) {
        super(size);
        this.mode = 0;
    }

    @Override
    public final int sizeOf(Object obj) {
        int mode = this.mode;
        int defaultSize = 1;
        switch (mode) {
            case 0:
                {
                    SizedResource sizedResource = (SizedResource)obj;
                    // A null value counts as size 1.
                    if (sizedResource != null) {
                        defaultSize = sizedResource.getSize();
                    }
                    break;
                }
            default:
                break;
        }
        return defaultSize;
    }

    @Override
    public final void onItemEvicted(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                {
                    CacheKey key = (CacheKey)obj;
                    SizedResource resource = (SizedResource)obj2;
                    ResourceListener listener = (ResourceListener)this.source;
                    // Until source is set, evicted resources are only removed from the map.
                    if (listener != null && resource != null) {
                        ((ResourceListenerImpl)listener).recycler.recycle(resource, true);
                    }
                    break;
                }
            default:
                {
                    ReusableBuffer buffer = (ReusableBuffer)obj;
                    buffer.getClass();
                    ArrayDeque arrayDeque = ReusableBuffer.POOL;
                    synchronized (arrayDeque)
                    {
                        arrayDeque.offer(buffer);
                    }
                    break;
                }
        }
    }

    /**
     * Levels follow Android's ComponentCallbacks2 trim levels. A level of 40 or more empties the
     * cache, and 20 or more, or exactly 15, halves it, so a max of 1000 trims to 500. Any other
     * level is ignored.
     */
    public final void onTrimMemory(int level) {
        if (level >= 40) {
            trimToSize(0);
        } else if (level >= 20 || level == 15) {
            long currentMax;
            synchronized (this) {
                currentMax = maxSize;
            }
            trimToSize(currentMax / 2);
        }
    }

    public ResourceLruCache(WebViewBridge bridge) {
        super(500L);
        this.mode = 1;
        this.source = bridge;
    }
}
