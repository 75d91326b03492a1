/*
 * On the main thread, swaps two row views through AppHelpers.animateSwap. When this row's track is
 * the current one, it also shows the playing indicator plus either the animated equalizer or the
 * drag handle. trackId is read by EqualizerPostRunnable before the post, so the playing state
 * checked here is read later than the id.
 */
package app.equalizer;

import android.view.View;

import app.model.TrackArt;
import app.playback.PlayerBridge;
import app.util.AppHelpers;

import com.cydaria.components.EqualizerView;
import com.cydaria.playback.PlayerService;

public final class EqualizerUpdateRunnable implements Runnable {


    public final View view1;

    public final View view2;

    public final TrackArt trackItem;

    public final long trackId;

    public final View indicator;

    public final EqualizerView equalizer;

    public final PlaylistItemsAdapter.ItemViewHolder holder;

    public EqualizerUpdateRunnable(final View view1, final View view2, final TrackArt trackItem, final long trackId, final View indicator, final EqualizerView equalizer, final PlaylistItemsAdapter.ItemViewHolder holder) {
        this.view1 = view1;
        this.view2 = view2;
        this.trackItem = trackItem;
        this.trackId = trackId;
        this.indicator = indicator;
        this.equalizer = equalizer;
        this.holder = holder;
    }

    @Override
    public final void run() {
        View view1 = this.view1;
        View view2 = this.view2;
        TrackArt trackItem = this.trackItem;
        long trackId = this.trackId;
        View indicator = this.indicator;
        EqualizerView equalizer = this.equalizer;
        PlaylistItemsAdapter.ItemViewHolder holder = this.holder;
        // The swap runs for every row, whether or not it holds the current track.
        AppHelpers.animateSwap(view1, view2);
        // Other rows get no visibility change here, so their views keep whatever state they had.
        if (trackItem.getId() == trackId) {
            indicator.setVisibility(View.VISIBLE);
            final PlayerService service = PlayerBridge.currentService;
            // A missing service counts as not playing.
            boolean playing = service != null && service.isPlaying();
            if (playing) {
                equalizer.startAnimation();
                equalizer.setVisibility(View.VISIBLE);
            }
            else {
                // When playback is paused, the equalizer is left as it is and the drag handle is
                // shown instead.
                holder.getDragHandle().setVisibility(View.VISIBLE);
            }
        }
    }
}
