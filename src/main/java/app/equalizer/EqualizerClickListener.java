/*
 * On a playlist row click, starts equalizerStateCoroutine on the owning adapter's scope with the
 * IO pool as dispatcher. It hands the coroutine the row's views, track, equalizer and holder. All
 * of these are captured at construction; only the adapter position is read at click time.
 */
package app.equalizer;

import android.view.View;

import app.util2.ThreadPools;
import app.model.TrackArt;

import com.cydaria.components.EqualizerView;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class EqualizerClickListener implements View.OnClickListener {

    public final PlaylistItemsAdapter.ItemViewHolder holder;

    public final PlaylistItemsAdapter owner;

    public final View rootView;

    public final View indicatorView;

    public final View highlightView;

    public final TrackArt trackItem;

    public final EqualizerView equalizer;

    public EqualizerClickListener(PlaylistItemsAdapter.ItemViewHolder holder, PlaylistItemsAdapter owner, View rootView, View indicatorView, View highlightView, TrackArt trackItem, EqualizerView equalizer) {
        this.holder = holder;
        this.owner = owner;
        this.rootView = rootView;
        this.indicatorView = indicatorView;
        this.highlightView = highlightView;
        this.trackItem = trackItem;
        this.equalizer = equalizer;
    }

    @Override
    public final void onClick(View view) {
        PlaylistItemsAdapter.ItemViewHolder holder = this.holder;
        int adapterPosition;
        PlaylistItemsAdapter owner = this.owner;
        View rootView = this.rootView;
        View indicatorView = this.indicatorView;
        View highlightView = this.highlightView;
        TrackArt trackItem = this.trackItem;
        EqualizerView equalizer = this.equalizer;
        // The position is read at click time, not at bind time, so it reflects the holder's
        // current place. If the row is no longer bound it can be RecyclerView.NO_POSITION (-1),
        // which is passed on unchanged.
        adapterPosition = holder.getAdapterPosition();
        BuildersKt.launch(owner.getScope(), ThreadPools.io, CoroutineStart.DEFAULT, (s, c) -> EqualizerStateCoroutineKt.equalizerStateCoroutine(adapterPosition, owner, rootView, indicatorView, highlightView, holder, trackItem, equalizer, c));
    }
}
