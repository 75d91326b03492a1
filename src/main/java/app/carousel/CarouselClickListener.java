/*
 * Handles clicks for two kinds of owner, chosen by mode. Mode 0 runs the click action of one
 * carousel page. Any other mode starts a background search for recommendations based on one track
 * of a track list. owner and position are fixed at construction, and owner must be the adapter
 * type that the mode's branch casts it to.
 */
package app.carousel;

import android.view.View;
import android.widget.Toast;

import app.util2.ThreadPools;
import app.tracklist.RecommendationsLoader;
import app.tracklist.TrackListAdapter;
import app.youtube.Track;

import freemusic.player.R;

import java.util.HashSet;
import java.util.List;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CarouselClickListener implements View.OnClickListener {

    public final int mode;

    public final Object owner;

    public final int position;

    @Override
    public final void onClick(View view) {
        // Mode 0 is what CarouselPagerAdapter.instantiateItem passes, with position as the page
        // index into its items.
        switch (mode) {
            case 0: {
                final CarouselPagerAdapter adapter = (CarouselPagerAdapter)owner;
                adapter.items.get(position).imageTarget.invoke();
                return;
            }
            default: {
                final TrackListAdapter adapter = (TrackListAdapter)owner;
                // While the pending flag is set, further clicks do nothing, so repeated taps start
                // no second search.
                if (!adapter.getPendingLoad()) {
                    adapter.setPendingLoad(true);
                    Toast.makeText(adapter.getContext(), R.string.recommendations_search, 0).show();
                    // Paths of tracks already in the list go to the loader with the clicked track;
                    // null paths are skipped and the set merges duplicates.
                    final HashSet<String> set = new HashSet<>();
                    final List<Track> tracks = adapter.getTracks();
                    for (final Track next : tracks) {
                        final String path = next.path;
                        if (path != null) {
                            set.add(path);
                        }
                    }
                    final Track track = adapter.getTrack(position);
                    if (track != null) {
                        // The load runs on the adapter's lifecycle scope with the IO pool as its
                        // dispatcher.
                        BuildersKt.launch(adapter.getLifecycleScope(), ThreadPools.io, CoroutineStart.DEFAULT, (scope, c) -> new RecommendationsLoader().load(scope, track, adapter, set, position, c));
                    }
                }
                return;
            }
        }
    }

    public CarouselClickListener(final Object owner, final int position, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }
}
