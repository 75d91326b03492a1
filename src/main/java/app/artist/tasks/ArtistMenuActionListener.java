package app.artist.tasks;

import app.download.AppDispatchers;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleCoroutineScope;

import app.tracklist.TrackListFragment;
import app.tracklist.TrackListRefreshCoroutine;
import app.playback.LoadVideoCoroutine;
import app.playback.PlayerBridge;
import app.model.TrackEntry;
import app.playlist.queue.AddAllToQueueCoroutine;
import app.playlist.queue.PlayNextCoroutine;

import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment;
import com.cydaria.playback.PlayerService;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

import app.dispatch.Dialog2;

import freemusic.player.R;

import app.coroutine.CoroutineDispatchers;
import app.coroutine.CoroutineLauncher;
import app.coroutine.CoroutineScopes;
import app.coroutine.internal.MainDispatcherHolder;
import app.coroutine.scheduling.BackgroundDispatcher;

import java.util.HashSet;

/**
 * One class serves three callback roles, so target's runtime type must match the role used. Menu
 * clicks need an ArtistsTabAdapter. Button kind 1 needs a TrackListFragment, and any other button
 * kind needs a QueueListAdapter. The event role needs an AnalyticsListener.EventTime. A mismatch
 * throws ClassCastException.
 */
public final class ArtistMenuActionListener implements PopupMenu.OnMenuItemClickListener, Dialog2.OnButtonClickListener, ListenerSet.Event {

    public final Object target;
    public final int position;
    public final int kind;

    public ArtistMenuActionListener(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onMenuItemClick(MenuItem menuItem) {
        ArtistsTabAdapter artistsTabAdapter = (ArtistsTabAdapter) this.target;
        int position = this.position;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.mna_play_all) {
            LifecycleCoroutineScope lifecycleCoroutineScope = artistsTabAdapter.lifecycleScope;
            AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
            CoroutineLauncher.launch(lifecycleCoroutineScope, AppDispatchers.main, new ArtistTrackLoadJob(artistsTabAdapter, position, null), 2);
        } else if (itemId == R.id.mna_play_as_playlist) {
            // Replaces any earlier multi-selection with a fresh set holding only this artist. If
            // the artist's name is null, the set stays empty.
            artistsTabAdapter.selectedNames = new HashSet();
            String name = artistsTabAdapter.artists.get(position).name;
            if (name != null) {
                artistsTabAdapter.selectedNames.add(name);
            }
            LifecycleCoroutineScope lifecycleCoroutineScope = artistsTabAdapter.lifecycleScope;
            AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
            CoroutineLauncher.launch(lifecycleCoroutineScope, AppDispatchers.main, new PlayAsPlaylistJob(artistsTabAdapter, null), 2);
        } else if (itemId == R.id.mna_add_to_queue) {
            // If an artist has null trackIds, nothing is launched.
            long[] trackIds = artistsTabAdapter.artists.get(position).trackIds;
            if (trackIds != null) {
                CoroutineScopes coroutineScopes = CoroutineScopes.INSTANCE;
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                CoroutineLauncher.launch(coroutineScopes, AppDispatchers.main, new AddAllToQueueCoroutine(trackIds, artistsTabAdapter, null), 2);
            }
        } else if (itemId == R.id.mna_play_next) {
            // Same null guard as add to queue. With no track ids, play next launches nothing.
            long[] trackIds = artistsTabAdapter.artists.get(position).trackIds;
            if (trackIds != null) {
                CoroutineScopes coroutineScopes = CoroutineScopes.INSTANCE;
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                CoroutineLauncher.launch(coroutineScopes, AppDispatchers.main, new PlayNextCoroutine(trackIds, artistsTabAdapter, null), 2);
            }
        }
    }

    @Override
    public final void onButtonClick() {
        switch (this.kind) {
            case 1: {
                // Kind 1 refreshes the track list in the fragment's view lifecycle scope.
                TrackListFragment trackListFragment = (TrackListFragment) this.target;
                int position = this.position;
                String tag = TrackListFragment.TAG;
                LifecycleCoroutineScope scope = androidx.activity.k_2.m(trackListFragment.getViewLifecycleOwner());
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                CoroutineLauncher.launch(scope, AppDispatchers.main, new TrackListRefreshCoroutine(trackListFragment, position, null), 2);
                return;
            }
            default: {
                CurrentQueueListFragment.QueueListAdapter queueListAdapter = (CurrentQueueListFragment.QueueListAdapter) this.target;
                int position = this.position;
                // The queue entry is read by the position captured when the dialog was built.
                String ytTrackId = ((TrackEntry) queueListAdapter.items.get(position)).ytTrackId;
                PlayerService service = PlayerBridge.currentService;
                // Without a current player service, the button does nothing.
                if (service != null) {
                    LifecycleCoroutineScope scope = androidx.activity.k_2.m(service);
                    BackgroundDispatcher defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
                    CoroutineLauncher.launch(scope, MainDispatcherHolder.dispatcher, new LoadVideoCoroutine(service, ytTrackId, null), 2);
                }
                return;
            }
        }
    }

    @Override
    public final void invoke(Object listener) {
        // Event role: hands the stored event time, the position and the listener to the collector.
        DefaultAnalyticsCollector.a0((AnalyticsListener.EventTime) this.target, this.position, (AnalyticsListener) listener);
    }
}
