/*
 * Sets one track's state from a progress percentage and asks the fragment's adapter to redraw that
 * row.
 */
package app.home

import app.youtube.PlaylistTrack

class ProgressUpdateJob(private val position: Int, private val owner: TrackListFragment, private val track: PlaylistTrack) {
   fun update(progress: Float) {
      // Progress stays unchanged at 100 or above; only the state changes.
      if (progress < 100f) {
         // still in progress
         track.state = 3
         track.progress = progress
      } else {
         // complete
         track.state = 2
      }

      owner.adapter!!.notifyItemChanged(position)
   }
}
