/*
 * Handles taps for three kinds of rows, chosen by mode. Mode 0 selects a folder-browser row: it
 * adds the path to the adapter's selection, swaps the plain icon for the check, hides the
 * thumbnails and the equalizer, and posts a LibraryRefreshEvent. Mode 1 unchecks a playlist item
 * and hands its view changes to an EqualizerPostRunnable on ThreadPools.executor. Any other mode
 * hands everything to a TrackViewRunnable on the same executor. Fields are untyped and cast per
 * mode, so each constructor's argument order must match the branch that reads it.
 */
package app.filebrowser;

import app.util2.ThreadPools;
import app.equalizer.EqualizerPostRunnable;
import app.equalizer.PlaylistItemsAdapter;
import app.events.LibraryRefreshEvent;
import app.model.TrackArtInfo;
import app.model.TrackArt;
import app.tracks.ChipViewHolder;
import app.tracks.TracksTabAdapter;
import app.tracks.TrackViewRunnable;
import app.util.AppHelpers;

import android.view.View;

import com.cydaria.components.EqualizerView;

import kotlin.jvm.internal.Intrinsics;

public final class QueueItemClickListener implements View.OnClickListener {

    public final int mode;
    public final Object owner;
    public final Object payload1;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final Object payload2;
    public final EqualizerView equalizer;

    /**
     * Generic constructor. The folder adapter passes itself, the item, the check, the plain icon,
     * the holder, the equalizer layout, the equalizer and mode 0.
     */
    public QueueItemClickListener(Object owner, Object payload1, View firstView, View secondView, Object payload2, View thirdView, EqualizerView equalizer, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload1 = payload1;
        this.firstView = firstView;
        this.secondView = secondView;
        this.payload2 = payload2;
        this.thirdView = thirdView;
        this.equalizer = equalizer;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FolderAdapter this$0 = (FolderAdapter) this.owner;
                FolderItem folderItem = (FolderItem) this.payload1;
                View iconChecked = this.firstView;
                View iconUnchecked = this.secondView;
                FolderAdapter.FolderViewHolder holder = (FolderAdapter.FolderViewHolder) this.payload2;
                View layoutEq = this.thirdView;
                EqualizerView eq = this.equalizer;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(folderItem, "$folderItem");
                Intrinsics.checkNotNullParameter(iconChecked, "$iconChecked");
                Intrinsics.checkNotNullParameter(iconUnchecked, "$iconUnchecked");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(eq, "$eq");
                // Adding a path that is already selected changes nothing.
                this$0.selected.add(folderItem.path);
                // Called with (check, plain icon), the reverse of the order the deselecting
                // listener uses.
                AppHelpers.animateSwap(iconChecked, iconUnchecked);
                // Thumbnails are hidden for files and folders alike while the row is selected.
                this$0.applyVisibility(false, holder.thumbnail);
                this$0.applyVisibility(false, holder.thumbnailBackground);
                layoutEq.setVisibility(View.INVISIBLE);
                eq.collapseBars();
                eq.setVisibility(View.INVISIBLE);
                LibraryRefreshEvent event = new LibraryRefreshEvent();
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                return;
            case 1:
                PlaylistItemsAdapter.ItemViewHolder itemHolder = (PlaylistItemsAdapter.ItemViewHolder) this.owner;
                PlaylistItemsAdapter adapter = (PlaylistItemsAdapter) this.payload1;
                View view3 = this.firstView;
                View view4 = this.secondView;
                TrackArt trackViewItem = (TrackArt) this.payload2;
                View view5 = this.thirdView;
                EqualizerView view6 = this.equalizer;
                Intrinsics.checkNotNullParameter(itemHolder, "$holder");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(trackViewItem, "$trackViewItem");
                Intrinsics.checkNotNullParameter(view6, "$eq");
                // -1 means the holder has no current position; the tap is then ignored and nothing
                // is posted.
                int adapterPosition = itemHolder.getAdapterPosition();
                if (adapterPosition != -1) {
                    // The id is read from the adapter's list at the holder's current position, not
                    // from the item captured at bind time.
                    adapter.getCheckedIds().remove(((TrackArt) adapter.getItems().get(adapterPosition)).getId());
                    // View updates are handed to a runnable on the shared executor; this method
                    // does not touch the views itself.
                    ThreadPools.executor.execute(new EqualizerPostRunnable(view3, view4, trackViewItem, view5, view6, itemHolder));
                    LibraryRefreshEvent event2 = new LibraryRefreshEvent();
                    org.greenrobot.eventbus.EventBus.getDefault().post(event2);
                }
                return;
            default:
                ChipViewHolder albumTrackHolder = (ChipViewHolder) this.owner;
                TracksTabAdapter trackAdapter = (TracksTabAdapter) this.payload1;
                View playable = this.firstView;
                View paused = this.secondView;
                View eqView = this.thirdView;
                TrackArtInfo data = (TrackArtInfo) this.payload2;
                EqualizerView equalizer2 = this.equalizer;
                Intrinsics.checkNotNullParameter(albumTrackHolder, "$holder");
                Intrinsics.checkNotNullParameter(trackAdapter, "this$0");
                Intrinsics.checkNotNullParameter(data, "$trackViewItem");
                Intrinsics.checkNotNullParameter(equalizer2, "$eq");
                // The trailing 1 is the runnable's own mode argument.
                ThreadPools.executor.execute(new TrackViewRunnable(albumTrackHolder, trackAdapter, playable, paused, eqView, data, equalizer2, 1));
                return;
        }
    }

    /**
     * Track-tab constructor; it fixes mode 2, takes the equalizer layout before the track info,
     * and stores the info in payload2.
     */
    public QueueItemClickListener(ChipViewHolder holder, TracksTabAdapter adapter, View firstView, View secondView, View thirdView, TrackArtInfo trackInfo, EqualizerView equalizer) {
        this.mode = 2;
        this.owner = holder;
        this.payload1 = adapter;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.payload2 = trackInfo;
        this.equalizer = equalizer;
    }
}
