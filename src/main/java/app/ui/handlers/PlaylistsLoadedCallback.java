/*
 * Receives the loaded playlists. A null list shows a short error toast. A non-null list hands a
 * new StoreYouPlaylist and ThreadPools.dispatcher to i8.e_2.a, together with the value k_2.m
 * returns for the activity.
 */
package app.ui.handlers;

import com.cydaria.MainActivity;

import freemusic.player.R;

import app.util2.ThreadPools;
import app.ui.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class PlaylistsLoadedCallback extends Lambda implements Function1 {
   public final MainActivity activity;

   @Override
   public Object invoke(Object result) {
      ArrayList playlists = (ArrayList)result;
      MainActivity activity = this.activity;
      // Only null counts as failure; an empty but non-null list still goes to StoreYouPlaylist.
      if (playlists == null) {
         DialogHelper.showShortToast(activity, R.string.error_loading_playlists);
      } else {
         androidx.lifecycle.n_2 scope = androidx.activity.k_2.m(activity);
         i8.e_2.a(scope, ThreadPools.dispatcher, new StoreYouPlaylist(playlists, activity, null), 2);
      }

      return Unit.INSTANCE;
   }

   public PlaylistsLoadedCallback(MainActivity activity) {
      super(1);
      this.activity = activity;
   }
}
