/*
 * Handles two player-screen buttons for a PlayerFragment, chosen by type. Type 0 toggles the
 * global shuffle option, saves the options file, shows a short toast of the new state and
 * refreshes the shuffle button. Any other type looks up the service's current track and, by its
 * videoId prefix and kind, launches one of two coroutines on the IO dispatcher in the fragment's
 * view lifecycle scope.
 */
package app.player.coroutines;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;

import app.download.DispatcherHolder;
import app.playback.PlayerBridge;
import app.widget.OptionsStore;
import app.track.TrackEntry;
import kotlin.text.StringsKt;
import app.ui.DialogHelper;

import freemusic.player.R;


public final class PlayerClickListener implements View.OnClickListener {
  /**
   * Type 0 selects the shuffle toggle, and every other value selects the current-track path.
   */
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
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Context activityContext = owner.getActivity();
        Context appContext = activityContext != null ? activityContext.getApplicationContext() : null;
        Options options = Options.INSTANCE;
        // The flag is flipped before OptionsStore.saveOptionsFile so that the new value is the one stored.
        // appContext is null when the fragment has no activity.
        Options.shuffle = !Options.shuffle;
        OptionsStore.INSTANCE.saveOptionsFile(appContext);
        boolean shuffle = Options.shuffle;
        if (PlayerBridge.currentService != null) {
          Options.shuffle = shuffle;
        }

        FragmentActivity activity = owner.getActivity();
        // This throws if the fragment has lost its activity by the time the toast is due.
        Intrinsics.checkNotNull(activity);

        // The toast shows the value after the flip, so a click when shuffle was false shows
        // shuffle_on.
        int message = Options.shuffle ? R.string.shuffle_on : R.string.shuffle_off;
        DialogHelper.showShortToast(activity, message);
        owner.updateShuffleButton();
        return;
      }
      default: {
        PlayerFragment owner = this.fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        PlayerService playerService = PlayerBridge.currentService;
        // With no service or no current track, track is null and the click does nothing.
        TrackEntry track = playerService != null ? playerService.getCurrentTrack() : null;
        if (track != null) {
          String path = track.videoId;
          DispatcherHolder holder = DispatcherHolder.INSTANCE;
          // hearthis and podcast tracks, sources 100 and 90, remote and cached tracks take the first coroutine
          boolean matches = StringsKt.startsWith(path, "hearthis_path://", false) || StringsKt.startsWith(track.videoId, "POD_", false);
          // The second test repeats the POD_ check and adds kind 100, kind 90, stream and radio
          // tracks. For example, videoId "abc" with kind 90 matches here.
          if (!matches) {
            String trackPath = track.videoId;
            Intrinsics.checkNotNull(trackPath);
            boolean podcast = StringsKt.startsWith(trackPath, "POD_", false) || track.kind == 100;
            matches = podcast || track.kind == 90 || track.isStream() || track.isRadio();
          }

          // A matching track always returns, even when no activity is attached and nothing
          // launches, so it never reaches the jamendo branch below.
          if (matches) {
            FragmentActivity activity = owner.getActivity();
            if (activity != null) {
              LifecycleOwner lifecycleOwner = owner.getViewLifecycleOwner();
              Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
              // Launching on the IO dispatcher inside the view lifecycle scope runs
              // LifecycleCollectJob off the main thread and ties it to the fragment's view.
              kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> LifecycleCollectJobKt.LifecycleCollectJob(owner, activity, track, c));
            }

            return;
          }
        }

        if (track != null) {
          String path = track.videoId;
          DispatcherHolder holder = DispatcherHolder.INSTANCE;
          if (StringsKt.startsWith(path, "jamendo_path://", false)) {
            FragmentActivity activity = owner.getActivity();
            if (activity != null) {
              LifecycleOwner lifecycleOwner = owner.getViewLifecycleOwner();
              Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
              kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> LifecycleCollectWithContextKt.LifecycleCollectWithContext(owner, activity, track, c));
            }
          }
        }
        return;
      }
    }
  }
}
