package app.artist.tasks;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.adapters.TrackListAdapter;

import app.download.AppDispatchers;

import app.coroutine.CoroutineLauncher;
import app.coroutine.CoroutineScopes;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.playlist.queue.AddToPlaylistDialogCoroutine;

import app.support.MenuHelper;

/**
 * Receives an artist id as a Number and opens the add-to-playlist dialog for that artist's tracks.
 */
public final class ArtistIdCallback extends Lambda implements Function1 {

    public final ArtistsTabFragment fragment;

    public ArtistIdCallback(ArtistsTabFragment artistsTabFragment) {
        super(1);
        this.fragment = artistsTabFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        long longValue = ((Number) obj).longValue();
        FragmentActivity activity = this.fragment.getActivity();
        // Does nothing unless the fragment has an activity, a track list adapter and a non-null u.
        if (activity != null) {
            ArtistsTabFragment artistsTabFragment = this.fragment;
            TrackListAdapter adapter = artistsTabFragment.trackListAdapter;
            if (adapter != null) {
                FragmentManager fragmentManager = artistsTabFragment.u;
                if (fragmentManager != null) {
                    Set<Long> trackIds = MenuHelper.getTrackIds(longValue);
                    // The coroutine gets its own LinkedHashSet copy of the ids, in the returned
                    // set's iteration order.
                    LinkedHashSet set = new LinkedHashSet<>(trackIds);
                    CoroutineScopes coroutineScopes = CoroutineScopes.INSTANCE;
                    AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                    CoroutineLauncher.launch(coroutineScopes, AppDispatchers.main, new AddToPlaylistDialogCoroutine(activity, set, adapter, fragmentManager, null), 2);
                }
            }
        }
        // Returns Unit even when nothing was launched.
        return Unit.INSTANCE;
    }
}
