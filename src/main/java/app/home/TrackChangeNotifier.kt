/*
 * Reacts to a track change by refreshing playback state on the main thread, updating the player
 * fragment's split-screen layout, and then setting the track's url as the player's data source.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import app.youtube.PlaylistTrack
import app.http2.HttpUtils
import com.cydaria.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrackChangeNotifier(private val track: PlaylistTrack) {
   fun notifyTrackChanged() {
      HttpUtils.player?.run {
         lifecycleScope.launch(Dispatchers.Main) {
            refreshPlaybackState()
         }
      }

      (BaseApplication.mainActivity)?.run {
         playerFragment?.updateLayoutForSplitScreen()
      }

      // The track must have a url; a null one throws here.
      val ytTrackId = track.url!!
      HttpUtils.player?.run {
         lifecycleScope.launch(Dispatchers.Main) {
            setDataSource(this@run, ytTrackId)
         }
      }
   }
}
