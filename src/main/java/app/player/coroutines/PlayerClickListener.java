package app.player.coroutines;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;

import app.download.DispatcherHolder;
import media.Track;
import app.playback.PlayerBridge;
import settings.SettingsStore;
import app.ui.DialogHelper;

import freemusic.player.R;

import i8.m0_2;

/**
 * Type 0 toggles shuffle; any other type starts a coroutine for the current track if its path or
 * source is recognised.
 */
public final class PlayerClickListener implements View.OnClickListener {
  public final int type;
  public final PlayerFragment fragment;

  public PlayerClickListener(PlayerFragment instance, int type)
  {
    this.type = type;
    this.fragment = instance;
  }

  @Override
  public final void onClick(View view) {
    switch(this.type) {
      case 0: {
        PlayerFragment owner = this.fragment;
        int fragmentId = PlayerFragment.FRAGMENT_ID;
        a8.i_2.f(owner, "this$0");
        Context activityContext = owner.getActivity();
        Context appContext = activityContext != null ? activityContext.getApplicationContext() : null;
        Options options = Options.INSTANCE;
        // The flag is flipped before SettingsStore.save so that the new value is the one stored.
        // appContext is null when the fragment has no activity.
        Options.shuffle = !Options.shuffle;
        SettingsStore.save(appContext);
        boolean shuffle = Options.shuffle;
        if (PlayerBridge.currentService != null) {
          Options.shuffle = shuffle;
        }

        FragmentActivity activity = owner.getActivity();
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        a8.i_2.c(activity);

        // This reads Options.shuffle after the toggle, so the toast reports the new state.
        int message = Options.shuffle ? R.string.shuffle_on : R.string.shuffle_off;
        DialogHelper.showShortToast(activity, message);
        owner.updateShuffleIcon();
        return;
      }
      default: {
        PlayerFragment owner = this.fragment;
        int fragmentId = PlayerFragment.FRAGMENT_ID;
        a8.i_2.f(owner, "this$0");
        PlayerService playerService = PlayerBridge.currentService;
        Track track = playerService != null ? playerService.currentTrack : null;
        if (track != null) {
          String path = track.path;
          DispatcherHolder holder = DispatcherHolder.INSTANCE;
          // hearthis and podcast tracks, sources 100 and 90, remote and cached tracks take the first coroutine
          boolean matches = h8.h_2.A(path, "hearthis_path://") || h8.h_2.A(track.path, "POD_");
          if (!matches) {
            String trackPath = track.path;
            a8.i_2.c(trackPath);
            boolean podcast = h8.h_2.A(trackPath, "POD_") || track.sourceId == 100;
            matches = podcast || track.sourceId == 90 || track.isRemote() || track.isCached();
          }

          if (matches) {
            FragmentActivity activity = owner.getActivity();
            if (activity != null) {
              LifecycleOwner lifecycleOwner = owner.getViewLifecycleOwner();
              a8.i_2.e(lifecycleOwner, "viewLifecycleOwner");
              i8.e_2.a(androidx.activity.k_2.m(lifecycleOwner), m0_2.b, new FolderItem(owner, activity, track, null), 2);
            }

            // This returns even when the activity is null, so a matching track never reaches the
            // jamendo check below.
            return;
          }
        }

        // Reached only when there is no track or none of the conditions above matched. Other
        // tracks fall through and nothing happens.
        if (track != null) {
          String path = track.path;
          DispatcherHolder holder = DispatcherHolder.INSTANCE;
          if (h8.h_2.A(path, "jamendo_path://")) {
            FragmentActivity activity = owner.getActivity();
            if (activity != null) {
              LifecycleOwner lifecycleOwner = owner.getViewLifecycleOwner();
              a8.i_2.e(lifecycleOwner, "viewLifecycleOwner");
              i8.e_2.a(androidx.activity.k_2.m(lifecycleOwner), m0_2.b, new PlaybackMode(owner, activity, track, null), 2);
            }
          }
        }
        return;
      }
    }
  }
}
