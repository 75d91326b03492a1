package app.artist.tasks;

import app.download.AppDispatchers;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment;
import com.cydaria.gui.mediabrowser.tabs.queue.QueueItemToggleCoroutine;

import app.coroutine.CoroutineLauncher;
import app.dialog.SplitScreenCallbacks;
import app.dispatch.Dialog2;
import app.model.TrackEntry;

import freemusic.player.R;

/**
 * Kind 0 is the artists-tab chip that switches to mode 0. Any other kind is a queue row click. The
 * three Object fields are cast according to kind, so constructor arguments must follow that
 * layout.
 */
public final class ChipClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object view;
    public final Object extra;

    public ChipClickListener(Object target, Object view, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
        this.extra = extra;
    }

    @Override
    public final void onClick(View clickedView) {
        int kind = this.kind;
        if (kind != 0) {
            CurrentQueueListFragment.QueueItemViewHolder holder = (CurrentQueueListFragment.QueueItemViewHolder) this.target;
            CurrentQueueListFragment.QueueListAdapter queueListAdapter = (CurrentQueueListFragment.QueueListAdapter) this.view;
            CurrentQueueListFragment currentQueueListFragment = (CurrentQueueListFragment) this.extra;
            int adapterPosition = holder.getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound, so the click
            // is dropped.
            if (adapterPosition != -1) {
                if (Options.splitScreen) {
                    String id = ((TrackEntry) queueListAdapter.items.get(adapterPosition)).ytTrackId;
                    // the split screen question is only asked for a non-blank id of 11 characters
                    boolean blank = true;
                    for (int index = 0; index < id.length(); index++) {
                        if (!Character.isWhitespace(id.charAt(index))) {
                            blank = false;
                            break;
                        }
                    }
                    boolean validId = false;
                    // For example, "abc" fails the length test, and eleven spaces pass the length
                    // test but are blank.
                    if (!blank && id.length() == 11) {
                        validId = true;
                    }
                    if (validId) {
                        // Offers three buttons: first, second and turn off. "Second" uses
                        // ArtistMenuActionListener kind 2, which reaches its default branch and
                        // loads the track on the player service.
                        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(currentQueueListFragment.d0());
                        dialogBuilder.content = currentQueueListFragment.w(R.string.split_screen_play_question);
                        dialogBuilder.positiveText = currentQueueListFragment.w(R.string.first);
                        dialogBuilder.positiveCallback = new com.applovin.exoplayer2.a.h_2(currentQueueListFragment, queueListAdapter, adapterPosition);
                        dialogBuilder.negativeText = currentQueueListFragment.w(R.string.second);
                        dialogBuilder.negativeCallback = new ArtistMenuActionListener(queueListAdapter, adapterPosition, 2);
                        dialogBuilder.neutralText = currentQueueListFragment.w(R.string.turn_off);
                        dialogBuilder.neutralCallback = SplitScreenCallbacks.turnOff;
                        dialogBuilder.show();
                        return;
                    }
                }
                // Reached when split screen is off or the id fails the check. The item is toggled
                // directly.
                LifecycleCoroutineScope scope = androidx.activity.k_2.m(currentQueueListFragment.getViewLifecycleOwner());
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                CoroutineLauncher.launch(scope, AppDispatchers.main, new QueueItemToggleCoroutine(queueListAdapter, adapterPosition, null), 2);
            }
        } else {
            ArtistsTabFragment artistsTabFragment = (ArtistsTabFragment) this.target;
            View chip = (View) this.view;
            View otherChip = (View) this.extra;
            int defaultMode = ArtistsTabFragment.DEFAULT_MODE;
            artistsTabFragment.mode = 0;
            // Reloads before restyling. The clicked chip becomes focused, and the other chip, when
            // present, is reset.
            artistsTabFragment.reload();
            chip.setBackgroundResource(R.drawable.shape_chip_drawable_focused);
            if (otherChip != null) {
                otherChip.setBackgroundResource(R.drawable.shape_chip_drawable);
            }
        }
    }
}
