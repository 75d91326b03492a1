/*
 * Receives a track id as a Number from a Kotlin caller and opens the add-to-playlist dialog for
 * that one track in the artists tab's activity.
 */
package app.artist.tasks;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.tracks.TracksTabAdapter;

import app.util2.ThreadPools;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.playlist.queue.AddToPlaylistDialogCoroutineKt;

public final class ArtistIdCallback extends Lambda<Unit> implements Function1<Object, Unit> {

    public final ArtistsTabFragment fragment;

    public ArtistIdCallback(ArtistsTabFragment artistsTabFragment) {
        super(1);
        this.fragment = artistsTabFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Any Number is accepted and narrowed with longValue, so a boxed Integer works as well as
        // a Long.
        long longValue = ((Number) obj).longValue();
        FragmentActivity activity = this.fragment.getActivity();
        // If the activity, the selection adapter or the fragment manager is null, nothing is
        // launched and Unit is still returned.
        if (activity != null) {
            ArtistsTabFragment artistsTabFragment = this.fragment;
            TracksTabAdapter adapter = artistsTabFragment.getSelectionAdapter();
            if (adapter != null) {
                FragmentManager fragmentManager = artistsTabFragment.getFragmentManager();
                if (fragmentManager != null) {
                    Set<Long> trackIds = Collections.singleton(longValue);
                    // The immutable one-element singleton is copied into a LinkedHashSet, so the
                    // dialog coroutine gets a modifiable, ordered set.
                    LinkedHashSet<Long> set = new LinkedHashSet<>(trackIds);
                    // GlobalScope is not tied to the fragment's lifecycle, so the dialog coroutine
                    // outlives the fragment if it goes away; it is dispatched on the main pool.
                    BuildersKt.launch(GlobalScope.INSTANCE, ThreadPools.main, CoroutineStart.DEFAULT, (s, c) -> AddToPlaylistDialogCoroutineKt.addToPlaylistDialogCoroutine(set, adapter, activity, fragmentManager, c));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
