/*
 * One click listener serves several screens. The int passed at construction picks which branch
 * onClick runs, and the target object is cast to the type that branch needs before its methods are
 * called. Branches touch shared static state such as PlayerBridge.currentService, Options, and
 * BaseApplication's main activity and analytics helper. Actions 0 to 6 each map to one screen
 * type, and any other value falls to the playlist import branch.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.equalizer.EqDialogClickListener;
import app.playback.PlayerBridge;
import app.widget.OptionsStore;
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

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Branch selector; every value outside 0 to 6 reaches the default branch.
     */
    public final int action;
    /**
     * Must be an instance of the type the chosen branch casts to, or onClick throws
     * ClassCastException; a null target fails the not-null check instead.
     */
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
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.openMainActivity();
                break;
            }
            case 1: {
                ItemClickSupport this$02 = (ItemClickSupport) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                // With no listener registered, the click is dropped.
                if (this$02.listener != null) {
                    // The clicked view must be a direct child of the RecyclerView. Its holder's
                    // adapter position is forwarded as is, which can be RecyclerView.NO_POSITION
                    // while the item is being removed.
                    RecyclerView.ViewHolder viewHolder = this$02.recyclerView.getChildViewHolder(view);
                    ItemClickSupport.OnItemClickListener onItemClickListener = this$02.listener;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(onItemClickListener);
                    onItemClickListener.onItemClick(viewHolder.getAdapterPosition());
                    break;
                }
                break;
            }
            case 2: {
                CircularTimePicker this$03 = (CircularTimePicker) this.target;
                int i = CircularTimePicker.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$03, "this$0");
                PlayerService playerService = PlayerBridge.currentService;
                // The sleep timers are reset only when a player service is running, but the toast
                // and finish happen in either case.
                if (playerService != null) {
                    playerService.resetTimers();
                }
                DialogHelper.postToastResource(R.string.sleep_timer_off, this$03.activity);
                this$03.finish();
                break;
            }
            case 3: {
                LyricsActivity this$04 = (LyricsActivity) this.target;
                int i2 = LyricsActivity.initialMode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$04, "this$0");
                // Loads the page in azUrl and records the same address in the "Lyrics second"
                // analytics event.
                this$04.loadUrl(this$04.azUrl);
                BaseApplication.analyticsHelper.logEvent("Lyrics second", new String[][]{new String[]{"azLyricsUrl", this$04.azUrl}});
                break;
            }
            case 4: {
                PlaybackSpeedPicker this$05 = (PlaybackSpeedPicker) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$05, "this$0");
                // Sets a fixed speed of 1.4, then sets the arc from Options.playbackSpeed rather
                // than the constant, so it shows whatever the picker stored. A stored 1.4 gives
                // progress 140 after the int cast truncates.
                this$05.setPlaybackSpeed(1.4f);
                SeekArc seekArc = this$05.seekArc;
                if (seekArc != null) {
                    seekArc.setProgress((int) (Options.playbackSpeed * 100.0f));
                    break;
                }
                break;
            }
            case 5: {
                Context this$06 = (EqActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$06, "this$0");
                // Yes runs EqDialogClickListener with action 0 on the activity. No has no
                // listener, so it only closes the dialog, and cancelling goes through
                // FragmentCancelListener.DISMISS_CONFIG.
                EqDialogClickListener listener = new EqDialogClickListener(this$06, 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(this$06);
                AlertDialog.Builder params = builder;
                params.setMessage(this$06.getString(R.string.reset_eq_confirmation));
                params.setOnCancelListener(FragmentCancelListener.DISMISS_CONFIG);
                params.setIcon(17301543);
                builder.setPositiveButton(android.R.string.yes, listener).setNegativeButton(android.R.string.no, (DialogInterface.OnClickListener) null).show();
                break;
            }
            case 6: {
                PlayerLockService this$07 = (PlayerLockService) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$07, "this$0");
                Options options = Options.INSTANCE;
                // The flag is cleared before the options file is written, so the saved file holds
                // false; the buttons are refreshed after the save.
                Options.powerSaverExplanation = false;
                OptionsStore.INSTANCE.saveOptionsFile(this$07.context);
                this$07.updateButtonVisibility();
                break;
            }
            default: {
                PlaylistTabFragment this$08 = (PlaylistTabFragment) this.target;
                int i5 = PlaylistTabFragment.NO_OFFSET;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$08, "this$0");
                BaseApplication.AnalyticsLogger analyticsHelper = BaseApplication.analyticsHelper;
                MainActivity activity = BaseApplication.mainActivity;
                // Throws NullPointerException when no main activity is registered, before the
                // import starts or the list reloads.
                kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                activity.startImport();
                this$08.reload();
                break;
            }
        }
    }
}
