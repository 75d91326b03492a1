/*
 * Receives the selection from the playlist picker. For a non-null selection, it builds a
 * PlaylistItemsLoader with the activity's authToken and a PlaylistsLoadedCallback, then calls
 * fetchNextPlaylist.
 */
package app.ui.handlers;

import com.cydaria.MainActivity;

import app.youtube.PlaylistItemsLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Objects;

public final class YouTubeListCallback extends Lambda implements Function1 {
   public final MainActivity activity;

   @Override
   public Object invoke(Object result) {
      ArrayList selected = (ArrayList)result;
      PlaylistItemsLoader loader;
      // A null selection creates no loader and does nothing.
      if (selected != null) {
         MainActivity activity = this.activity;
         String token = activity.authToken;
         // A null authToken throws NullPointerException before any loading starts.
         Objects.requireNonNull(token);
         PlaylistsLoadedCallback callback = new PlaylistsLoadedCallback(activity);
         loader = new PlaylistItemsLoader(activity, selected, token, callback);
      } else {
         loader = null;
      }

      if (loader != null) {
         loader.fetchNextPlaylist();
      }

      return Unit.INSTANCE;
   }

   public YouTubeListCallback(MainActivity activity) {
      super(1);
      this.activity = activity;
   }
}
