/*
 * Handles two kinds of click, picked by kind. Kind 0 is the artists-tab chip that switches
 * ArtistsTabFragment to mode 0; it mirrors the mode 1 chip in ActionClickListener. Any other kind
 * is a tap on a current-queue row, which toggles that queue item through QueueItemToggleCoroutine.
 * When split screen is on and the row has a well-formed video id, a three-button dialog asks the
 * user first.
 */
package app.artist.tasks;

import app.util2.ThreadPools;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment;
import com.cydaria.gui.mediabrowser.tabs.queue.QueueItemToggleCoroutine;

import app.model.TrackArt;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import freemusic.player.R;

public final class ChipClickListener implements View.OnClickListener {

    /**
     * 0 selects the chip branch; any other value selects the queue-row branch, which casts target,
     * view and extra to holder, adapter and fragment.
     */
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
            // -1 is RecyclerView.NO_POSITION: the holder is no longer bound, so the click is
            // dropped.
            if (adapterPosition != -1) {
                if (Options.splitScreen) {
                    String id = ((TrackArt) queueListAdapter.getItems().get(adapterPosition)).getVideoId();
                    // the split screen question is only asked for a non-blank id of 11 characters
                    boolean blank = true;
                    for (int index = 0; index < id.length(); index++) {
                        if (!Character.isWhitespace(id.charAt(index))) {
                            blank = false;
                            break;
                        }
                    }
                    boolean validId = false;
                    // For example, eleven spaces pass the length test but are blank, so they fall
                    // through to the direct toggle; an id of any other length never shows the
                    // dialog.
                    if (!blank && id.length() == 11) {
                        validId = true;
                    }
                    if (validId) {
                        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(currentQueueListFragment.requireActivity());
                        dialogBuilder.content(currentQueueListFragment.getString(R.string.split_screen_play_question));
                        dialogBuilder.positiveText(currentQueueListFragment.getString(R.string.first));
                        // The positive button runs the same toggle as the no-dialog path, but on
                        // the io pool instead of main.
                        dialogBuilder.onPositive((dialog, which) -> BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(currentQueueListFragment.getViewLifecycleOwner()), ThreadPools.io, CoroutineStart.DEFAULT, (s, c) -> new QueueItemToggleCoroutine(queueListAdapter, adapterPosition).run(c)));
                        dialogBuilder.negativeText(currentQueueListFragment.getString(R.string.second));
                        // Kind 2 reaches the default dialog branch of ArtistMenuActionListener,
                        // which loads this row's video into the running PlayerService.
                        dialogBuilder.onNegative(new ArtistMenuActionListener(queueListAdapter, adapterPosition, 2));
                        dialogBuilder.neutralText(currentQueueListFragment.getString(R.string.turn_off));
                        dialogBuilder.onNeutral(new com.applovin.exoplayer2.m.t_2(9));
                        dialogBuilder.show();
                        return;
                    }
                }
                LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(currentQueueListFragment.getViewLifecycleOwner());
                // Reached when split screen is off or the id fails the check; bound to the
                // fragment's view lifecycle.
                BuildersKt.launch(scope, ThreadPools.main, CoroutineStart.DEFAULT, (s, c) -> new QueueItemToggleCoroutine(queueListAdapter, adapterPosition).run(c));
            }
        } else {
            ArtistsTabFragment artistsTabFragment = (ArtistsTabFragment) this.target;
            View chip = (View) this.view;
            View otherChip = (View) this.extra;
            int defaultMode = ArtistsTabFragment.DEFAULT_MODE;
            artistsTabFragment.setMode(0);
            // The mode is set before reload, so the reload sees mode 0; the focused background
            // then moves to this chip, and the other chip, if present, is reset.
            artistsTabFragment.reload();
            chip.setBackgroundResource(R.drawable.shape_chip_drawable_focused);
            if (otherChip != null) {
                otherChip.setBackgroundResource(R.drawable.shape_chip_drawable);
            }
        }
    }
}
