/*
 * Shows a PlaylistPicker for a fetched list of playlists. The picker's data is held in static
 * fields, all set before the fragment is added: the activity, a copy of the items, a
 * YouTubeListCallback for the choice, and a selection list prefilled with each playlist id. The
 * transaction is committed with state loss allowed.
 */
package app.ui.handlers;

import android.app.FragmentTransaction;

import com.cydaria.MainActivity;
import com.cydaria.yt.YouTubePlayList;

import app.locale.PlaylistPicker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistsSelectedCallback extends Lambda implements Function1 {
   public final MainActivity activity;

   @Override
   public Object invoke(Object result) {
      List items = (List)result;
      MainActivity activity = this.activity;
      YouTubeListCallback callback = new YouTubeListCallback(activity);
      PlaylistPicker picker = new PlaylistPicker();
      PlaylistPicker.activity = activity;
      PlaylistPicker.items = new ArrayList(items);
      PlaylistPicker.callback = callback;
      PlaylistPicker.selectedItems = new ArrayList();

      // Every playlist starts out selected.
      for (YouTubePlayList playlist : (List<YouTubePlayList>) items) {
         List<String> selectedItems = PlaylistPicker.selectedItems;
         // Ids are added in item order; a playlist id that appears twice is added twice.
         if (selectedItems != null) {
            selectedItems.add(playlist.id);
         }
      }

      FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
      transaction.add(picker, "");
      // commitAllowingStateLoss commits even after the activity saved its state, so the picker can
      // be lost if that saved state is later restored.
      transaction.commitAllowingStateLoss();
      return Unit.INSTANCE;
   }

   public PlaylistsSelectedCallback(MainActivity activity) {
      super(1);
      this.activity = activity;
   }
}
