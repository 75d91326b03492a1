/*
 * Dispatches a click to one of several actions chosen by kind, casting the stored target to the
 * type that action needs. Kinds 0 to 5 close a dialog, open the navigation drawer, apply the sleep
 * timer, set playback speed, open a web search or open a search tab; any other kind opens a
 * new-playlist dialog. A target of the wrong type for its kind throws ClassCastException at click
 * time, so callers of the constructor must pair the two correctly.
 */
package app.ui.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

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
import app.widget.OptionsStore;
import app.tracklist.HomeFragment;
import app.tracklist.TrackListAdapter;
import app.tracklist.TrackListFragment;
import app.ui.DialogHelper;
import freemusic.player.R;
import playlist.PlaylistTabFragment;

import java.util.Objects;
import java.util.Timer;

public final class ActionClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value above 5 falls to the default branch.
     */
    public final int kind;
    /**
     * Receiver of the action; the type it must have depends on kind.
     */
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
                activity.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START);
                return;
            }
            case 2: {
                CircularTimePicker picker = (CircularTimePicker) target;
                SeekArc seekArc = picker.seekArc;
                // Falls back to 60 minutes when the picker has no arc view, so a duration is
                // always saved.
                Options.sleepTime = seekArc != null ? seekArc.getProgress() : 60;
                OptionsStore.INSTANCE.saveOptionsFile(picker.activity);
                // Runs before the static timer fields below are overwritten.
                PlayerService playerService = PlayerBridge.currentService;
                if (playerService != null) {
                    playerService.resetTimers();
                }
                int time = Options.sleepTime;
                PlayerService currentService = PlayerBridge.currentService;
                if (currentService != null) {
                    // The delay is minutes times 60000 ms, so 30 minutes gives 1,800,000 ms. The
                    // Timer runs as a daemon, so it cannot keep the process alive, and both the
                    // timer and its task are kept in static fields on PlayerService. If no service
                    // is running, nothing is scheduled, but the option is still saved.
                    PlayerService.lastEventTime = System.currentTimeMillis();
                    // sleep time is given in minutes
                    PlayerService.lastPickedIndex = time * 60000;
                    PlayerService.playbackTimer = new Timer("SleepTimer", true);
                    PlayerService.playbackHolder = new SleepTimerTask(currentService);
                    PlayerService.playbackTimer.schedule(PlayerService.playbackHolder, PlayerService.lastPickedIndex);
                }
                // The toast uses the saved minute count, so it reports 60 when the arc was
                // missing.
                DialogHelper.postToastMessage(String.format(picker.getString(R.string.sleep_timer_comment), Options.sleepTime), picker.activity);
                picker.finish();
                return;
            }
            case 3: {
                PlaybackSpeedPicker picker = (PlaybackSpeedPicker) target;
                picker.setPlaybackSpeed(1.2f);
                SeekArc seekArc = picker.seekArc;
                if (seekArc != null) {
                    // Reads back Options.playbackSpeed rather than the constant, so the arc shows
                    // whatever the picker stored; a stored 1.2 becomes progress 120.
                    seekArc.setProgress((int) (Options.playbackSpeed * 100));
                }
                return;
            }
            case 4: {
                TrackListFragment fragment = (TrackListFragment) target;
                // Builds the query from the fragment's search type and its keyword argument;
                // requireArguments throws if the fragment was created without arguments.
                app.helper.AppHelpers.openWebPage(fragment.requireContext(), "https://www.youtube.com/results?search_query="
                        + TrackListAdapter.Companion.normalizeSearch(fragment.getSearchType(), fragment.requireArguments().getString("keyword"), true));
                return;
            }
            case 5: {
                HomeFragment fragment = (HomeFragment) target;
                MainActivity main = (MainActivity) fragment.getActivity();
                // Throws NullPointerException if the fragment is detached, and the cast throws if
                // its host is not MainActivity. The tab position comes from slot 0 of the shared
                // tab table, and the returned tab gets a TrackLoadCallback bound to this activity.
                Objects.requireNonNull(main);
                // 11 hours; the list is loaded from the charts server, as DownloadFragment loads its lists.
                MainActivity.openSearchTab(main, PlaylistUtil.INSTANCE.getLanguageCachePath(), AppHolder.getInstance().getTabPositions()[0], 39600000L)
                        .setSourceCallback(new TrackLoadCallback(main));
                return;
            }
            default: {
                PlaylistTabFragment fragment = (PlaylistTabFragment) target;
                FragmentActivity activity = fragment.getActivity();
                // A detached fragment has no activity, so the click then does nothing.
                if (activity != null) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.title(R.string.new_playlist);
                    builder.inputType(49);
                    builder.positiveText(R.string.ok);
                    // The entered text goes to a DispatchCallback of kind 9 that holds the
                    // activity and the fragment; both the hint and the prefill are null.
                    builder.input((CharSequence) null, (CharSequence) null, new DispatchCallback(activity, fragment, 9));
                    MaterialDialog dialog = builder.build();
                    // Shown through the application's main activity, not through the fragment's
                    // own activity.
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
