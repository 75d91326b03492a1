package app.ui.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydaria.BaseApplication;
import com.cydaria.DialogTurnOnSmartPlayer;
import com.cydaria.MainActivity;
import com.cydaria.WebActivity;
import com.cydaria.components.CircularTimePicker;
import com.cydaria.components.PlaybackSpeedPicker;
import com.cydaria.components.options.Options;
import com.cydaria.gui.components.seekark.SeekArc;
import com.cydaria.playback.PlayerService;

import app.dispatch.DispatchCallback;
import app.playback.PlayerBridge;
import app.playback.SleepTimerTask;
import app.playlist.PlaylistUtil;
import app.settings.SettingsStore;
import app.tracklist.HomeFragment;
import app.tracklist.TrackListAdapter;
import app.tracklist.TrackListFragment;
import app.ui.DialogHelper;
import freemusic.player.R;
import playlist.PlaylistTabFragment;

import java.util.Objects;
import java.util.Timer;

/**
 * Same pattern as ClickHandler: `kind` picks the action and `target` must match its cast. Any kind
 * outside 0–5 is treated as a PlaylistTabFragment.
 */
public final class ActionClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DialogTurnOnSmartPlayer dialog = (DialogTurnOnSmartPlayer) target;
                dialog.finish();
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                activity.drawerLayout.q();
                return;
            }
            case 2: {
                CircularTimePicker picker = (CircularTimePicker) target;
                SeekArc seekArc = picker.seekArc;
                // Falls back to 60 minutes when the picker has no seek arc.
                Options.sleepTime = seekArc != null ? seekArc.getProgress() : 60;
                SettingsStore.save(picker.context);
                // The setting is saved even with no running service. In that case nothing is
                // scheduled, but the toast is still shown.
                PlayerService playerService = PlayerBridge.currentService;
                if (playerService != null) {
                    playerService.resetTimers();
                }
                int time = Options.sleepTime;
                PlayerService currentService = PlayerBridge.currentService;
                if (currentService != null) {
                    // Delay is minutes times 60000, so 60 minutes gives 3,600,000 ms.
                    PlayerService.lastEventTime = System.currentTimeMillis();
                    // sleep time is given in minutes
                    PlayerService.lastPickedIndex = time * 60000;
                    // A daemon timer thread does not keep the process's JVM alive on its own.
                    PlayerService.playbackTimer = new Timer("SleepTimer", true);
                    PlayerService.playbackHolder = new SleepTimerTask(currentService);
                    PlayerService.playbackTimer.schedule(PlayerService.playbackHolder, PlayerService.lastPickedIndex);
                }
                DialogHelper.postToastMessage(String.format(picker.getString(R.string.sleep_timer_comment), Options.sleepTime), picker.context);
                picker.finish();
                return;
            }
            case 3: {
                PlaybackSpeedPicker picker = (PlaybackSpeedPicker) target;
                // Preset speed 1.2, so the arc is set to 120.
                picker.setPlaybackSpeed(1.2f);
                SeekArc seekArc = picker.seekArc;
                if (seekArc != null) {
                    seekArc.setProgress((int) (Options.playbackSpeed * 100));
                }
                return;
            }
            case 4: {
                TrackListFragment fragment = (TrackListFragment) target;
                WebActivity.launcher.open(fragment.d0(), "https://www.youtube.com/results?search_query="
                        + TrackListAdapter.sharedNormalizer.normalize(fragment.searchType, fragment.keyword, true));
                return;
            }
            case 5: {
                HomeFragment fragment = (HomeFragment) target;
                MainActivity main = (MainActivity) fragment.l();
                // Throws NullPointerException instead of opening the tab when the fragment has no
                // MainActivity.
                Objects.requireNonNull(main);
                // 11 hours
                MainActivity.openSearchTab(main, PlaylistUtil.INSTANCE.getLanguageCachePath(), AppHolder.getInstance().getTabPositions()[0], 39600000L);
                return;
            }
            default: {
                PlaylistTabFragment fragment = (PlaylistTabFragment) target;
                FragmentActivity activity = fragment.l();
                // No dialog is built when the fragment has no activity.
                if (activity != null) {
                    r2.g_2.b_2 builder = new r2.g_2.b_2(activity);
                    builder.f(R.string.new_playlist);
                    builder.R = 49;
                    builder.d(R.string.ok);
                    builder.b(new DispatchCallback(activity, fragment, 9));
                    r2.g_2 dialog = new r2.g_2(builder);
                    // Shown via BaseApplication.mainActivity, not the activity the builder was
                    // created with.
                    DialogHelper.showDialog(BaseApplication.mainActivity, dialog);
                }
                return;
            }
        }
    }

    public ActionClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
