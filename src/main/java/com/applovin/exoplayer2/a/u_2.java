package com.applovin.exoplayer2.a;

import android.view.MenuItem;

import androidx.appcompat.widget.c0_2;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.exoplayer2.an;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;

import freemusic.player.R;

import coroutines.CoroutineLauncher;
import coroutines.CoroutineScopes;

import app.download.AppDispatchers;

import runtime.NullChecks;

import app.playlist.queue.SaveQueueToPlaylist;
import tracks.AddTrackToQueue;
import app.tracks.AlbumTrackAdapter;
import tracks.PlayTrackNext;

import java.util.Collection;
import java.util.List;

import dialog.Dialog2;

/**
 * Implements seven interfaces, and each entry point casts d and e to its own types. An instance
 * only works through the interface whose types it was built with.
 */
public final class u_2 implements com.applovin.exoplayer2.l.p_2.b_2, com.applovin.exoplayer2.l.p_2.a_2, c0_2.b_2, Dialog2.InputCallback, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final Object d;
    public final Object e;

    public u_2(Object target, Object payload, int invokeMethod) {
      this.c = invokeMethod;
      this.d = target;
      this.e = payload;
    }

    @Override // androidx.appcompat.widget.c0_2.b_2
    public final void onMenuItemClick(MenuItem menuItem) {
      RecyclerView.ViewHolder holder = (AlbumTrackAdapter.TrackHolder) d;
      AlbumTrackAdapter albumTrackAdapter = (AlbumTrackAdapter) e;
      NullChecks.checkParameter(holder, "$holder");
      NullChecks.checkParameter(albumTrackAdapter, "this$0");
      NullChecks.checkParameter(menuItem, "item");
      // A negative adapter position means the holder is no longer bound to an item. The click is
      // then ignored instead of indexing items out of range.
      if (holder.getAdapterPosition() >= 0) {
        long trackId = albumTrackAdapter.items.get(holder.getAdapterPosition()).id;
        // Only the three menu ids below act, and any other id does nothing.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.tf_add_to_queue) {
          CoroutineScopes coroutineScopes = CoroutineScopes.instance;
          AppDispatchers appDispatchers = AppDispatchers.instance;
          CoroutineLauncher.launch(coroutineScopes, AppDispatchers.worker, new AddTrackToQueue(trackId, null), 2);
        } else if (itemId == R.id.tf_play_next) {
          CoroutineScopes coroutineScopes2 = CoroutineScopes.instance;
          AppDispatchers appDispatchers2 = AppDispatchers.instance;
          CoroutineLauncher.launch(coroutineScopes2, AppDispatchers.worker, new PlayTrackNext(trackId, null), 2);
        } else if (itemId == R.id.tf_add_to_playlist) {
          // Adding to a playlist is handed to the adapter's onAddToPlaylist callback, with the
          // track id boxed as a Long, instead of launching a coroutine here.
          albumTrackAdapter.onAddToPlaylist.invoke(Long.valueOf(trackId));
        }
      }
    }

    @Override // dialog.Dialog2.InputCallback
    public final void onInput(CharSequence input) {
      FragmentActivity fragmentActivity = (FragmentActivity) d;
      Collection collection = (Collection) e;
      NullChecks.checkParameter(fragmentActivity, "$activity");
      NullChecks.checkParameter(collection, "$finalIds");
      NullChecks.checkParameter(input, "input");
      CoroutineScopes scope = CoroutineScopes.instance;
      AppDispatchers dispatcher = AppDispatchers.instance;
      CoroutineLauncher.launch(scope, AppDispatchers.worker, new SaveQueueToPlaylist(input, fragmentActivity, collection, null), 2);
    }

    @Override // com.google.android.exoplayer2.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int trackType, TrackGroup trackGroup, int[] supports) {
        // c plays no part here. d must be a DefaultTrackSelector.Parameters and e a String.
        return DefaultTrackSelector.d((DefaultTrackSelector.Parameters) d, (String) e, trackType, trackGroup, supports);
    }

    @Override // com.applovin.exoplayer2.l.p_2.b_2
    public final void invoke(Object listener, com.applovin.exoplayer2.l.m flags) {
        // This two-argument form ignores c and always forwards to a_2.M, along with the flags
        // given by the caller.
        a_2.M((a_2) d, (an) e, (b_2) listener, flags);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        // Only 1, 2, 5, 6 and 8 are listed. The values 0, 3, 4, 7 and every other value take the
        // default branch and treat e as an Exception.
        switch (this.c) {
            case 1:
                a_2.R((b_2.a_2) d, (com.applovin.exoplayer2.c.e_2) e, (b_2) listener);
                return;
            case 2:
                a_2.E((b_2.a_2) d, (String) e, (b_2) listener);
                return;
            case 5:
                DefaultAnalyticsCollector.B((AnalyticsListener.EventTime) d, (PlaybackException) e, (AnalyticsListener) listener);
                return;
            case 6:
                DefaultAnalyticsCollector.l0((AnalyticsListener.EventTime) d, (DecoderCounters) e, (AnalyticsListener) listener);
                return;
            case 8:
                DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) d, (VideoSize) e, (AnalyticsListener) listener);
                return;
            default:
                DefaultAnalyticsCollector.Q((AnalyticsListener.EventTime) d, (Exception) e, (AnalyticsListener) listener);
                return;
        }
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent
    public final void invoke(Object listener, FlagSet flags) {
        // Like the other two-argument form, this ignores c. d must be the
        // DefaultAnalyticsCollector and e the Player.
        DefaultAnalyticsCollector.f0((DefaultAnalyticsCollector) d, (Player) e, (AnalyticsListener) listener, flags);
    }
}
