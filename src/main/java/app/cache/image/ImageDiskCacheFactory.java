/*
 * Places the disk cache in the image_manager_disk_cache subfolder of the app cache directory.
 */
package app.cache.image;

import android.content.Context;

import config.DiskCacheConfig;

public final class ImageDiskCacheFactory extends DiskCacheFactory{
    public ImageDiskCacheFactory(Context context) {
        super(new DiskCacheConfig(context, 27, "image_manager_disk_cache"));
    }
}
