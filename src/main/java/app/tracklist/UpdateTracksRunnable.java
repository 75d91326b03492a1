/*
 * Applies one batch of loaded tracks on the main thread. It makes the RecyclerView and its
 * companion view visible, records the batch timestamp on the adapter, appends the tracks and
 * rebinds the list.
 */
package app.tracklist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateTracksRunnable implements Runnable {
    public final HomeFragment.TrackAdapter adapter;
    public final RecyclerView recyclerView;
    public final long timestamp;
    public final List tracks;
    public final View view;

    public UpdateTracksRunnable(RecyclerView recyclerView, View view, HomeFragment.TrackAdapter trackAdapter, long j, List list) {
        this.recyclerView = recyclerView;
        this.view = view;
        this.adapter = trackAdapter;
        this.timestamp = j;
        this.tracks = list;
    }

    @Override
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        View view = this.view;
        HomeFragment.TrackAdapter trackAdapter = this.adapter;
        long j = this.timestamp;
        List list = this.tracks;
        Intrinsics.checkNotNullParameter(recyclerView, "$downloadTracksRecyclerView");
        Intrinsics.checkNotNullParameter(trackAdapter, "$downloadTracksAdapter");
        Intrinsics.checkNotNullParameter(list, "$youTubeTracks");
        recyclerView.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        // The timestamp is set before the items change, so the rebinding below already sees the
        // new value.
        trackAdapter.setTimestamp(j);
        // addAll appends rather than replaces, so each run adds its batch after the rows already
        // there. Running twice with the same list shows those tracks twice.
        trackAdapter.getItems().addAll(list);
        trackAdapter.notifyDataSetChanged();
    }
}
