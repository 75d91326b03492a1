/*
 * Maps a cache key to its file on disk and writes an entry through an EntryWriter.
 */
package app.cache.image;

import keys.CacheKey;

import resources.EntryWriter;

import java.io.File;

public interface DiskCache {

    public File getFile(CacheKey key);

    public void writeEntry(CacheKey key, EntryWriter value);

}
