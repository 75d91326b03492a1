package app.mediascan

import android.content.Context
import app.track.Track
import java.util.TreeMap
import java.util.TreeSet

/**
 * State built by [CacheRefreshJob]: the [Context] used for MediaStore
 * queries, every directory that holds a known track (with its ancestors),
 * and the known tracks keyed by path.
 */
class ScanCache(
    val context: Context,
) {
    /**
     * Sorted sets and maps, so duplicates collapse and iteration follows string order.
     */
    val directories: TreeSet<String> = TreeSet<String>()
    val tracksByPath: TreeMap<String, Track> = TreeMap<String, Track>()
}
