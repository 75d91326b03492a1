/*
 * Handles a choice in the player's options dialog, keyed by the index of the item the user picked,
 * and dismisses the dialog after every choice. Index 0 asks for a new playlist name, 1 hands off
 * to DelayedPlayerUpdate to add the current track to a playlist, 2 and 3 open the timer and
 * playback speed screens, and 4 collapses the sliding panel and searches for the current track.
 * Any other index only dismisses the dialog.
 */
package app.player.coroutines;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.dispatch.DispatchCallback;
import app.util2.ThreadPools;
import app.ui.DialogHelper;
import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.CircularTimePicker;
import com.cydaria.components.PlaybackSpeedPicker;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import kotlin.jvm.internal.Intrinsics;

import freemusic.player.R;

import com.afollestad.materialdialogs.MaterialDialog;

public final class PlayerMenuClickListener implements DialogInterface.OnClickListener {
    public final PlayerFragment fragment;
    /**
     * May be null; only index 4 uses it, and that branch asserts it is non-null.
     */
    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlayerFragment fragment = this.fragment;
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Context context;

        // which is the list index of the chosen item, so this mapping must match the order of the
        // menu items.
        switch (which) {
            case 0:
                FragmentActivity fragmentActivity = fragment.getActivity();
                MaterialDialog.Builder builder = null;
                // A detached fragment has no activity, so no builder is made and no dialog is
                // shown.
                if (fragmentActivity != null) {
                    MaterialDialog.Builder newBuilder = new MaterialDialog.Builder(fragmentActivity);
                    newBuilder.title(R.string.new_playlist);
                    newBuilder.inputType(49);
                    newBuilder.positiveText(R.string.ok);
                    // DispatchCallback gets the fragment and activity and receives the text the
                    // user enters.
                    newBuilder.input((CharSequence) null, (CharSequence) null, new DispatchCallback(fragment, fragmentActivity, 6));
                    builder = newBuilder;
                }

                if (builder != null) {
                    MaterialDialog playlistDialog = builder.build();
                    BaseApplication.AnalyticsLogger logger = BaseApplication.analyticsHelper;
                    // The dialog is shown on the application's main activity, not on the
                    // fragment's own activity.
                    DialogHelper.showDialog(BaseApplication.getMainActivity(), playlistDialog);
                }
                break;
            case 1:
                // Mode 2 makes DelayedPlayerUpdate read the current track id on the executor
                // thread and then post ShowPlaylistDialogRunnable to the main thread.
                ThreadPools.executor.execute(new DelayedPlayerUpdate(fragment, 2));
                break;
            case 2:
                context = fragment.getActivity();
                // The Intent is built before the null check, so a detached fragment fails at the
                // assertion below, not at construction.
                Intent timerIntent = new Intent(context, CircularTimePicker.class);
                Intrinsics.checkNotNull(context);
                context.startActivity(timerIntent);
                break;
            case 3:
                context = fragment.getActivity();
                Intent speedIntent = new Intent(context, PlaybackSpeedPicker.class);
                Intrinsics.checkNotNull(context);
                context.startActivity(speedIntent);
                break;
            case 4:
                Intrinsics.checkNotNull(activity);
                // slidingPanel must be set by now, or the assertion throws.
                SlidingUpPanelLayout panel = activity.slidingPanel;
                Intrinsics.checkNotNull(panel);
                panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                FragmentActivity current = fragment.getActivity();
                // The search runs only when the fragment is hosted by a MainActivity; otherwise
                // the panel still collapses.
                if (current instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) current;
                    MainActivity.CompanionHolder companion = MainActivity.companion;
                    mainActivity.searchCurrentTrack();
                }
                break;
            default:
        }

        // Reached for every index, unknown ones included, so the dialog always closes.
        dialog.dismiss();
    }

    public PlayerMenuClickListener(PlayerFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
}
