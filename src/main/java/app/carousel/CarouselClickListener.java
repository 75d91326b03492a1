package app.carousel;

import android.view.View;
import android.widget.Toast;

import app.coroutines.CoroutineLauncher;
import app.download.AppDispatchers;
import app.tracklist.RecommendationsLoader;
import app.tracklist.TrackListAdapter;
import app.youtube.Track;

import freemusic.player.R;

import java.util.HashSet;
import java.util.List;

public final class CarouselClickListener implements View.OnClickListener {

    /**
     * In mode 0, owner is a CarouselPagerAdapter. Any other mode treats owner as a
     * TrackListAdapter.
     */
    public final int mode;

    public final Object owner;

    public final int position;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                final CarouselPagerAdapter adapter = (CarouselPagerAdapter)owner;
                // position must still be within items, or get() throws.
                adapter.items.get(position).imageTarget.invoke();
                return;
            }
            default: {
                final TrackListAdapter adapter = (TrackListAdapter)owner;
                // pendingLoad stops repeated clicks from starting overlapping loads. This listener
                // sets it but never clears it.
                if (!adapter.pendingLoad) {
                    adapter.pendingLoad = true;
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(adapter.context, R.string.recommendations_search, 0).show();
                    // Paths of tracks already listed are passed to the loader. Null paths are
                    // skipped, and the set merges duplicates.
                    final HashSet<String> set = new HashSet<>();
                    final List<Track> tracks = adapter.tracks;
                    for (final Track next : tracks) {
                        final String path = next.path;
                        if (path != null) {
                            set.add(path);
                        }
                    }
                    final Track track = adapter.getTrack(position);
                    if (track != null) {
                        CoroutineLauncher.launch(adapter.lifecycleScope, AppDispatchers.IO, new RecommendationsLoader(track, adapter, set, position, null), 2);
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
