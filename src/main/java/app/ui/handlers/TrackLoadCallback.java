/*
 * Adapts TrackListAdapter.TrackLoader to PlaylistUtil: a non-null source is passed with the
 * callback to requestPlaylist, while id and the activity are not used.
 */
package app.ui.handlers;

import com.cydaria.MainActivity;

import app.playlist.PlaylistUtil;
import app.tracklist.TrackListAdapter;

public final class TrackLoadCallback implements TrackListAdapter.TrackLoader {
   public final MainActivity activity;

   public TrackLoadCallback(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void load(String source, long id, PlaylistUtil.PlaylistCallback callback) {
      // A null source returns at once, and the callback is never called.
      if (source != null) {
         // Loaded like the other TrackLoader (AppHelpers.load): requestPlaylist runs in GlobalScope.
         PlaylistUtil.INSTANCE.requestPlaylist(source, callback);
      }

   }
}
