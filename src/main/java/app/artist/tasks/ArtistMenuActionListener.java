/*
 * Serves as the popup-menu handler for one artists-tab row and as a MaterialDialog button
 * callback. The menu path always casts target to ArtistsTabAdapter and maps the chosen item to a
 * coroutine working on the artist at position. The dialog path picks by kind: 1 refreshes a
 * TrackListFragment row, and any other kind loads a current-queue row's video into the running
 * PlayerService. ArtistMenuClickListener builds it with kind 0 for the menu, and ChipClickListener
 * builds it with kind 2 for the negative button of its split-screen dialog.
 */
package app.artist.tasks;

import app.util2.ThreadPools;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleCoroutineScope;

import app.tracklist.TrackListFragment;
import app.tracklist.TrackListRefreshCoroutine;
import app.playback.LoadVideoCoroutine;
import app.playback.PlayerBridge;
import app.model.TrackArt;
import app.playlist.queue.AddAllToQueueCoroutine;
import app.playlist.queue.PlayNextCoroutine;

import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment;
import com.cydaria.playback.PlayerService;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import freemusic.player.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import java.util.HashSet;

public final class ArtistMenuActionListener implements PopupMenu.OnMenuItemClickListener, MaterialDialog.SingleButtonCallback {

    public final Object target;
    public final int position;
    /**
     * Read only by onClick; onMenuItemClick ignores it.
     */
    public final int kind;

    public ArtistMenuActionListener(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ArtistsTabAdapter artistsTabAdapter = (ArtistsTabAdapter) this.target;
        int position = this.position;
        int itemId = menuItem.getItemId();
        // Play all runs on the background pool in the activity's lifecycle scope, so it is
        // cancelled when the activity is destroyed.
        if (itemId == R.id.mna_play_all) {
            LifecycleCoroutineScope lifecycleCoroutineScope = LifecycleOwnerKt.getLifecycleScope(artistsTabAdapter.getActivity());
            BuildersKt.launch(lifecycleCoroutineScope, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> new ArtistTrackLoadJob(artistsTabAdapter, position).run(c));
        } else if (itemId == R.id.mna_play_as_playlist) {
            // The checked keys are replaced by a fresh set holding only this artist's title, so
            // the playlist job sees just this artist whatever was checked before; a null title
            // leaves the set empty.
            artistsTabAdapter.setCheckedKeys(new HashSet<>());
            String name = artistsTabAdapter.getItems().get(position).getTitle();
            if (name != null) {
                artistsTabAdapter.getCheckedKeys().add(name);
            }
            LifecycleCoroutineScope lifecycleCoroutineScope = LifecycleOwnerKt.getLifecycleScope(artistsTabAdapter.getActivity());
            BuildersKt.launch(lifecycleCoroutineScope, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> new PlayAsPlaylistJob(artistsTabAdapter).run(c));
        } else if (itemId == R.id.mna_add_to_queue) {
            long[] trackIds = artistsTabAdapter.getItems().get(position).getTrackIds();
            // Rows without track ids do nothing; queue additions run in GlobalScope, outside any
            // lifecycle, on the background pool.
            if (trackIds != null) {
                BuildersKt.launch(GlobalScope.INSTANCE, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> new AddAllToQueueCoroutine(trackIds, artistsTabAdapter).run(c));
            }
        } else if (itemId == R.id.mna_play_next) {
            long[] trackIds = artistsTabAdapter.getItems().get(position).getTrackIds();
            if (trackIds != null) {
                BuildersKt.launch(GlobalScope.INSTANCE, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> new PlayNextCoroutine(trackIds, artistsTabAdapter).run(c));
            }
        }
        // Every item id, matched or not, is reported as handled.
        return true;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        switch (this.kind) {
            case 1: {
                TrackListFragment trackListFragment = (TrackListFragment) this.target;
                int position = this.position;
                String tag = TrackListFragment.Companion.getTAG();
                // The refresh runs on the main pool and is bound to the fragment's view lifecycle.
                LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(trackListFragment.getViewLifecycleOwner());
                BuildersKt.launch(scope, ThreadPools.main, CoroutineStart.DEFAULT, (s, c) -> new TrackListRefreshCoroutine(trackListFragment, position).run(c));
                return;
            }
            default: {
                CurrentQueueListFragment.QueueListAdapter queueListAdapter = (CurrentQueueListFragment.QueueListAdapter) this.target;
                int position = this.position;
                String ytTrackId = ((TrackArt) queueListAdapter.getItems().get(position)).getVideoId();
                PlayerService service = PlayerBridge.currentService;
                // With no current PlayerService the button does nothing; otherwise the load runs
                // on the main dispatcher in the service's own lifecycle scope, so it ends when the
                // service's lifecycle ends.
                if (service != null) {
                    LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(service);
                    CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                    BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, c) -> new LoadVideoCoroutine(service, ytTrackId).run(c));
                }
                return;
            }
        }
    }

    // Event role (ExoPlayer DefaultAnalyticsCollector's private per-event lambda, merged here) removed: no served library exposes it.
}
