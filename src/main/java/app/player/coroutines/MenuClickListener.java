/*
 * One click class serves two views, chosen by type. For type 0 it builds a six-row menu from
 * string resources and shows it as a single-choice AlertDialog, whose picks go to a
 * PlayerMenuClickListener for the same fragment and activity. For any other type it creates a
 * TrackMenuListener for the row's holder and adapter and runs its onClick off the UI thread.
 */
package app.player.coroutines;

import kotlin.jvm.internal.Intrinsics;
import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;

import app.util2.ThreadPools;
import app.tracks.ChipViewHolder;
import app.tracks.TrackMenuListener;
import app.tracks.TracksTabAdapter;
import app.ui.DialogHelper;
import app.ui.FragmentCancelListener;

import freemusic.player.R;

/**
 * Type 0 opens the player menu; other types pass an album track row to ThreadPools.executor.
 * payload and owner are cast according to type, so passing the wrong pair throws
 * ClassCastException.
 */
public final class MenuClickListener implements View.OnClickListener {
  /**
   * Type 0 selects the player menu, and every other value selects the track-row path.
   */
  public final int type;
  /**
   * This is a PlayerFragment for type 0 and a ChipViewHolder otherwise.
   */
  public final Object payload;
  /**
   * This is a MainActivity for type 0 and a TracksTabAdapter otherwise.
   */
  public final Object owner;

  /**
   * The arguments come in the order payload, owner, type, which differs from the field order.
   */
  public MenuClickListener(Object payload, Object owner, int type)
  {
    this.type = type;
    this.payload = payload;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    switch(this.type) {
      case 0: {
        PlayerFragment fragment = (PlayerFragment)this.payload;
        MainActivity mainActivity = (MainActivity)this.owner;
        // A null payload gets through the cast and is stopped here with an exception before any
        // dialog work starts.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentActivity activity = fragment.getActivity();
        // The array order fixes the index each row reports to PlayerMenuClickListener: 0 save as
        // playlist, 1 add to playlist, 2 sleep timer, 3 playback speed, 4 lyrics, 5 bookmarks.
        String[] items = new String[6];
        String item = fragment.getString(R.string.save_as_playlist);
        Intrinsics.checkNotNullExpressionValue(item, "getString(R.string.save_as_playlist)");
        items[0] = item;
        item = fragment.getString(R.string.add_to_playlist);
        Intrinsics.checkNotNullExpressionValue(item, "getString(R.string.add_to_playlist)");
        items[1] = item;
        item = fragment.getString(R.string.sleep_timer);
        Intrinsics.checkNotNullExpressionValue(item, "getString(R.string.sleep_timer)");
        items[2] = item;
        item = fragment.getString(R.string.playback_speed_control);
        Intrinsics.checkNotNullExpressionValue(item, "getString(R.string.playback_speed_control)");
        items[3] = item;
        item = fragment.getString(R.string.lyrics);
        Intrinsics.checkNotNullExpressionValue(item, "getString(R.string.lyrics)");
        items[4] = item;
        item = fragment.getString(R.string.bookmarks);
        Intrinsics.checkNotNullExpressionValue(item, "getString(R.string.bookmarks)");
        items[5] = item;
        PlayerFragment.LabelAdapter adapter = fragment.new LabelAdapter(items);
        // Checked item -1 leaves no row preselected, and cancelling the dialog goes to
        // FragmentCancelListener.DISMISS_HELP.
        AlertDialog dialog = new AlertDialog.Builder(activity).setOnCancelListener(FragmentCancelListener.DISMISS_HELP).setSingleChoiceItems(adapter, -1, new PlayerMenuClickListener(fragment, mainActivity)).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "d");
        // The dialog is shown against BaseApplication.mainActivity, not the fragment's activity
        // that built it.
        DialogHelper.showDialog(BaseApplication.mainActivity, dialog);
        return;
      }
      default: {
        ChipViewHolder holder = (ChipViewHolder)this.payload;
        TracksTabAdapter adapter = (TracksTabAdapter)this.owner;
        // Casting null succeeds, so a null holder or adapter is caught here rather than by the
        // casts above.
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // The row work runs through ThreadPools.executor and the click returns without waiting
        // for it.
        ThreadPools.executor.execute(() -> new TrackMenuListener(holder, adapter).onClick(null));
        return;
      }
    }
  }
}
