/*
 * Checks how long ago the adapter's source was last fetched and, past twelve hours, clears the
 * shared flag and reloads the album. A missing fetch time counts as zero, so it always counts as
 * expired.
 */
package app.home

import app.storage.LibraryRepository
import app.util2.DebugConfig
import kotlin.jvm.internal.Ref

class CacheExpiryCheck(private val viewModel: SearchFeedAdapter, private val expired: Ref.BooleanRef) {
   suspend fun check() {
      val l = viewModel.sourceId

      val lastFetch= (LibraryRepository.database.getCacheDao().getLastFetchTime(l) ?: 0L)
      val diff = System.currentTimeMillis() - lastFetch
      // cached data expires after 12 hours
      val expired = diff > 1000L * 60 * 60 * 12
      val debug = DebugConfig.enabled
      if (debug) {
         SearchFeedAdapter.logTag
      }
      if (expired) {
         if (debug) {
            SearchFeedAdapter.logTag
         }
         this.expired.element = false
         viewModel.loadAlbumSuspend()
      }
   }
}
