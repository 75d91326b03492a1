package app.ui.handlers;

import com.cydaria.MainActivity;

import app.download.AppDispatchers;
import app.playlist.PlaylistStore;
import app.playlist.PlaylistUpdate;
import app.tracklist.TrackListAdapter;

public final class TrackLoadCallback implements TrackListAdapter.TrackLoader {
   public final MainActivity activity;

   public TrackLoadCallback(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void load(String source, long id, PlaylistStore.PlaylistCallback callback) {
      if (source != null) {
         MainActivity activity = this.activity;
         i8.w0_2 scope = i8.w0_2.c;
         i8.e_2.a(scope, AppDispatchers.dispatcher, new PlaylistUpdate(source, activity, id, callback, null), 2);
      }

   }
}
