package app.player.coroutines;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;

import app.download.AppDispatchers;
import app.tracks.AlbumTrackAdapter;
import app.ui.DialogHelper;
import app.ui.FragmentCancelListener;

import freemusic.player.R;

/**
 * Type 0 opens the player menu; other types pass an album track row to AppDispatchers.executor.
 * payload and owner are cast according to type, so passing the wrong pair throws
 * ClassCastException.
 */
public final class MenuClickListener implements View.OnClickListener {
  public final int type;
  public final Object payload;
  public final Object owner;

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
        int fragmentId = PlayerFragment.FRAGMENT_ID;
        a8.i_2.f(fragment, "this$0");
        FragmentActivity activity = fragment.getActivity();
        // The index the dialog passes to PlayerMenuClickListener follows this array order. Moving
        // or inserting an entry changes which action every later entry runs.
        String[] items = new String[6];
        String item = fragment.getString(R.string.save_as_playlist);
        a8.i_2.e(item, "getString(R.string.save_as_playlist)");
        items[0] = item;
        item = fragment.getString(R.string.add_to_playlist);
        a8.i_2.e(item, "getString(R.string.add_to_playlist)");
        items[1] = item;
        item = fragment.getString(R.string.sleep_timer);
        a8.i_2.e(item, "getString(R.string.sleep_timer)");
        items[2] = item;
        item = fragment.getString(R.string.playback_speed_control);
        a8.i_2.e(item, "getString(R.string.playback_speed_control)");
        items[3] = item;
        item = fragment.getString(R.string.lyrics);
        a8.i_2.e(item, "getString(R.string.lyrics)");
        items[4] = item;
        item = fragment.getString(R.string.bookmarks);
        a8.i_2.e(item, "getString(R.string.bookmarks)");
        items[5] = item;
        PlayerFragment.LabelAdapter adapter = fragment.new LabelAdapter(items);
        // A checked item of -1 means no entry is preselected.
        AlertDialog dialog = new AlertDialog.Builder(activity).setOnCancelListener(FragmentCancelListener.DISMISS).setSingleChoiceItems(adapter, -1, new PlayerMenuClickListener(fragment, mainActivity)).create();
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        a8.i_2.e(dialog, "d");
        BaseApplication.Companion companion = BaseApplication.Companion;
        // The dialog is shown through BaseApplication.mainActivity, not the fragment's activity
        // that built it.
        DialogHelper.showDialog(BaseApplication.mainActivity, dialog);
        return;
      }
      default: {
        AlbumTrackAdapter.AlbumTrackHolder holder = (AlbumTrackAdapter.AlbumTrackHolder)this.payload;
        AlbumTrackAdapter adapter = (AlbumTrackAdapter)this.owner;
        a8.i_2.f(holder, "$holder");
        a8.i_2.f(adapter, "this$0");
        AppDispatchers dispatchers = AppDispatchers.INSTANCE;
        // The row work runs through AppDispatchers.executor and the click returns without waiting
        // for it.
        AppDispatchers.executor.execute(new com.applovin.exoplayer2.b.a0_2(holder, adapter, 7));
        return;
      }
    }
  }
}
