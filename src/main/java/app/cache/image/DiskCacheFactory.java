/*
 * Builds a size-capped DiskLruCache in the app's cache directory, or in a named subfolder of it,
 * and returns null when no usable directory exists.
 */
package app.cache.image;

import android.content.Context;

import disklru.DiskLruCache;

import java.io.File;

import config.DiskCacheConfig;

public abstract class DiskCacheFactory{
    public final long maxSize;
    public final DiskCacheConfig cacheConfig;

    public DiskCacheFactory(DiskCacheConfig config) {
        // 262144000 bytes is 250 MiB, the limit given to every cache this factory builds.
        this.maxSize = 262144000L;
        this.cacheConfig = config;
    }

    public DiskLruCache createDiskCache() {
        DiskCacheConfig config = this.cacheConfig;
        File cacheDir = ((Context)config.context).getCacheDir();
        // Without a directory name the cache lives directly in the app cache dir
        if (cacheDir != null && (String)config.directoryName != null) {
            cacheDir = new File(cacheDir, (String)config.directoryName);
        }

        if (cacheDir == null) {
            return null;
        }
        // An existing directory is reused; otherwise it must be created, and a failed mkdirs
        // returns null instead of a cache.
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            return null;
        }

        return new DiskLruCache(cacheDir, this.maxSize);
    }
}
