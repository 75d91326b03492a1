/*
 * Looks up the id of the track the player service is currently on. It then posts an
 * EqualizerUpdateRunnable to the main thread, which compares that id with this row's track.
 * Splitting the work this way keeps every view change on the main looper, whichever thread calls
 * run().
 */
package app.equalizer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.model.TrackArt;
import app.track.TrackEntry;
import app.playback.PlayerBridge;

import com.cydaria.components.EqualizerView;
import com.cydaria.playback.PlayerService;

public final class EqualizerPostRunnable implements Runnable {

    public final View view1;

    public final View view2;

    public final TrackArt trackItem;

    public final View indicator;

    public final EqualizerView equalizer;

    public final PlaylistItemsAdapter.ItemViewHolder holder;

    @Override
    public final void run() {
        View view1 = this.view1;
        View view2 = this.view2;
        TrackArt trackItem = this.trackItem;
        View indicator = this.indicator;
        EqualizerView equalizer = this.equalizer;
        PlaylistItemsAdapter.ItemViewHolder holder = this.holder;
        final PlayerService service = PlayerBridge.currentService;
        final TrackEntry currentTrack = service != null ? service.getCurrentTrack() : null;
        // -1 stands for no service or no current track; the update step then matches only a row
        // whose track id is -1.
        long currentId = currentTrack != null ? currentTrack.getId() : -1L;
        // Each run creates a new Handler on the main looper.
        new Handler(Looper.getMainLooper()).post(new EqualizerUpdateRunnable(view1, view2, trackItem, currentId, indicator, equalizer, holder));
    }

    public EqualizerPostRunnable(final View view1, final View view2, final TrackArt trackItem, final View indicator, final EqualizerView equalizer, final PlaylistItemsAdapter.ItemViewHolder holder) {
        this.view1 = view1;
        this.view2 = view2;
        this.trackItem = trackItem;
        this.indicator = indicator;
        this.equalizer = equalizer;
        this.holder = holder;
    }
}
