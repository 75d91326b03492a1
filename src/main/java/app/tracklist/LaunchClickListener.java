/*
 * Plays a downloaded track when its row is tapped. The listener captures the fragment, the track
 * adapter and the row position when it is created. On click, it starts a coroutine that runs
 * playDownloadedTrack for that position on the ThreadPools.io dispatcher.
 */
package app.tracklist;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import app.util2.ThreadPools;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public final HomeFragment.TrackAdapter adapter;

    /**
     * This is fixed at creation, so a click plays this index even if the rows have moved since
     * without being rebound.
     */
    public final int position;

    public LaunchClickListener(HomeFragment fragment, HomeFragment.TrackAdapter trackAdapter, int i) {
        this.fragment = fragment;
        this.adapter = trackAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        HomeFragment.TrackAdapter trackAdapter = this.adapter;
        int i = this.position;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(trackAdapter, "this$1");
        // The view lifecycle scope cancels the coroutine once the fragment's view is destroyed.
        // getViewLifecycleOwner throws if the fragment has no view at click time.
        LifecycleOwner lifecycleOwner = fragment.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), ThreadPools.io, CoroutineStart.DEFAULT, (scope, c) -> DownloadPlaybackTaskKt.playDownloadedTrack(trackAdapter, i, c));
    }
}
