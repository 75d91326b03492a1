package app.player.coroutines;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.dispatch.DispatchCallback;
import app.download.AppDispatchers;
import app.ui.DialogHelper;
import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.CircularTimePicker;
import com.cydaria.components.PlaybackSpeedPicker;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayoutCustom;
import kotlin.jvm.internal.Intrinsics;

import freemusic.player.R;

import dialogs.Dialog2;

/**
 * Menu items are handled by index 0 to 4. Any other index does nothing except dismiss the dialog.
 */
public final class PlayerMenuClickListener implements DialogInterface.OnClickListener {
    public final PlayerFragment fragment;
    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlayerFragment fragment = this.fragment;
        MainActivity activity = this.activity;
        int flag = PlayerFragment.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Context context;

        switch (which) {
            case 0:
                FragmentActivity fragmentActivity = fragment.getActivity();
                // A detached fragment gets no builder, so the new-playlist dialog is skipped
                // without an error.
                Dialog2.DialogBuilder builder = null;
                if (fragmentActivity != null) {
                    Dialog2.DialogBuilder newBuilder = new Dialog2.DialogBuilder(fragmentActivity);
                    newBuilder.title(R.string.new_playlist);
                    newBuilder.gravity = 49;
                    newBuilder.positiveText(R.string.ok);
                    newBuilder.onPositive(new DispatchCallback(fragment, fragmentActivity, 6));
                    builder = newBuilder;
                }

                if (builder != null) {
                    Dialog2 playlistDialog = new Dialog2(builder);
                    DialogHelper helper = DialogHelper.instance;
                    BaseApplication.AnalyticsLogger logger = BaseApplication.analyticsHelper;
                    // The dialog is shown on the application's current activity, not on
                    // fragmentActivity.
                    DialogHelper.showDialog(BaseApplication.currentActivity, playlistDialog);
                }
                break;
            case 1:
                AppDispatchers dispatchers = AppDispatchers.instance;
                // Mode 2 reads the current track id on the executor thread, then posts the
                // add-to-playlist dialog to the main thread.
                AppDispatchers.executor.execute(new DelayedPlayerUpdate(fragment, 2));
                break;
            case 2:
                // Items 2 and 3 open the CircularTimePicker and PlaybackSpeedPicker activities.
                // Both need the fragment attached to an activity.
                context = fragment.getActivity();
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
                // Item 4 requires activity and its slidingPanel to be non-null, or these checks
                // throw.
                Intrinsics.checkNotNull(activity);
                SlidingUpPanelLayoutCustom panel = activity.slidingPanel;
                Intrinsics.checkNotNull(panel);
                panel.i(0.0F);
                FragmentActivity current = fragment.getActivity();
                // The current-track search runs only while the fragment is attached to a
                // MainActivity.
                if (current instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) current;
                    MainActivity.CompanionHolder companion = MainActivity.companion;
                    mainActivity.searchCurrentTrack();
                }
                break;
            default:
        }

        // The dialog is dismissed for every index, including unknown ones and the skipped dialog
        // case.
        dialog.dismiss();
    }

    public PlayerMenuClickListener(PlayerFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
}
