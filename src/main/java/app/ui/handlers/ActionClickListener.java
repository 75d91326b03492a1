package app.ui.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.RecyclerView;

import app.equalizer.EqDialogClickListener;
import app.playback.PlayerBridge;
import app.settings.SettingsStore;
import app.ui.DialogHelper;
import app.ui.FragmentCancelListener;
import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.PaywallActivity;
import com.cydaria.components.CircularTimePicker;
import com.cydaria.components.LyricsActivity;
import com.cydaria.components.PlaybackSpeedPicker;
import com.cydaria.components.options.Options;
import com.cydaria.gui.components.seekark.SeekArc;
import com.cydaria.gui.equalizer.EqActivity;
import com.cydaria.gui.mediabrowser.PlayerLockService;
import com.cydaria.playback.PlayerService;
import freemusic.player.R;
import playlist.PlaylistTabFragment;

/**
 * One listener for several screens. action picks both the cast of target and the behavior, so a
 * mismatched pair throws ClassCastException on click. Any value above 6 goes to the playlist case.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                PaywallActivity this$0 = (PaywallActivity) this.target;
                PaywallActivity.PaywallLauncher paywallLauncher = PaywallActivity.launcher;
                a8.i_2.f(this$0, "this$0");
                this$0.openMainActivity();
                break;
            }
            case 1: {
                ItemClickSupport this$02 = (ItemClickSupport) this.target;
                a8.i_2.f(this$02, "this$0");
                // With no listener the click is ignored. getAdapterPosition can be NO_POSITION
                // (-1) while the layout is changing.
                if (this$02.listener != null) {
                    RecyclerView.c0_2 viewHolder = this$02.recyclerView.getChildViewHolder(view);
                    ItemClickSupport.OnItemClickListener onItemClickListener = this$02.listener;
                    a8.i_2.c(onItemClickListener);
                    onItemClickListener.onItemClick(viewHolder.getAdapterPosition());
                    break;
                }
                break;
            }
            case 2: {
                CircularTimePicker this$03 = (CircularTimePicker) this.target;
                int i = CircularTimePicker.DEFAULT_STATE;
                a8.i_2.f(this$03, "this$0");
                // Timers are reset only if a service exists; the toast and finish always run.
                PlayerService playerService = PlayerBridge.currentService;
                if (playerService != null) {
                    playerService.resetTimers();
                }
                DialogHelper dialogHelper = DialogHelper.instance;
                DialogHelper.postToastResource(R.string.sleep_timer_off, this$03.activity);
                this$03.finish();
                break;
            }
            case 3: {
                LyricsActivity this$04 = (LyricsActivity) this.target;
                int i2 = LyricsActivity.requestCode;
                a8.i_2.f(this$04, "this$0");
                this$04.openUrl(this$04.azLyricsUrl);
                BaseApplication.analyticsHelper.logEvent("Lyrics second", new String[][]{new String[]{"azLyricsUrl", this$04.azLyricsUrl}});
                break;
            }
            case 4: {
                PlaybackSpeedPicker this$05 = (PlaybackSpeedPicker) this.target;
                int i3 = PlaybackSpeedPicker.DEFAULT_STATE;
                a8.i_2.f(this$05, "this$0");
                this$05.setPlaybackSpeed(1.4f);
                SeekArc seekArc = this$05.seekArc;
                if (seekArc != null) {
                    // The arc shows the speed times 100, so 1.4 becomes 140.
                    seekArc.setProgress((int) (Options.playbackSpeed * 100.0f));
                    break;
                }
                break;
            }
            case 5: {
                Context this$06 = (EqActivity) this.target;
                EqActivity.Companion companion = EqActivity.companion;
                a8.i_2.f(this$06, "this$0");
                DialogHelper dialogHelper2 = DialogHelper.instance;
                // The reset runs only from the positive button. The negative button just closes
                // the dialog.
                EqDialogClickListener listener = new EqDialogClickListener(this$06, 0);
                androidx.appcompat.app.h_2.a_2 builder = new androidx.appcompat.app.h_2.a_2(this$06);
                AlertController.b_2 params = builder.a;
                params.g = this$06.getString(R.string.reset_eq_confirmation);
                params.m = FragmentCancelListener.DISMISS_CONFIG;
                params.c = 17301543;
                builder.setPositiveButton(android.R.string.yes, listener).setNegativeButton(android.R.string.no, (DialogInterface.OnClickListener) null).c();
                break;
            }
            case 6: {
                PlayerLockService this$07 = (PlayerLockService) this.target;
                int i4 = PlayerLockService.DEFAULT_FLAG;
                a8.i_2.f(this$07, "this$0");
                Options options = Options.INSTANCE;
                // The flag is saved before the buttons are refreshed, so the explanation stays
                // hidden.
                Options.powerSaverExplanation = false;
                SettingsStore.save(this$07.context);
                this$07.updateButtonVisibility();
                break;
            }
            default: {
                PlaylistTabFragment this$08 = (PlaylistTabFragment) this.target;
                int i5 = PlaylistTabFragment.NO_OFFSET;
                a8.i_2.f(this$08, "this$0");
                BaseApplication.AnalyticsLogger analyticsHelper = BaseApplication.analyticsHelper;
                MainActivity activity = BaseApplication.mainActivity;
                // Requires a live main activity. The import starts before the playlist reloads.
                a8.i_2.c(activity);
                activity.startImport();
                this$08.reloadPlaylist();
                break;
            }
        }
    }
}
