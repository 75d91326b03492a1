package com.applovin.exoplayer2.a;

import android.view.MenuItem;

import androidx.appcompat.widget.c0_2;

import com.applovin.exoplayer2.ac;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.ListenerSet;

import freemusic.player.R;

import coroutines.CoroutineDispatchers;
import coroutines.CoroutineLauncher;
import coroutines.CoroutineScopes;

import app.download.AppDispatchers;

import runtime.NullChecks;

import app.genre.GenreAdapter;
import app.genre.GenreAdapterPlayTracks;
import app.model.AlbumIdSet;
import app.playlist.queue.AddAllToQueueCoroutine;
import app.playlist.queue.PlayNextCoroutine;

import chat.AnswerFetcher;
import chat.NewChatFragment;

import dialog.Dialog2;

/**
 * onMenuItemClick, onConfirm and invoke each cast d and e to different types. An instance must be
 * created for exactly one of these uses.
 */
public final class s_2 implements com.applovin.exoplayer2.l.p_2.a_2, Dialog2.ConfirmCallback, c0_2.b_2, ListenerSet.Event {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final Object d;
    public final Object e;

    public s_2(Object target, Object payload, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = payload;
    }

    @Override // androidx.appcompat.widget.c0_2.b_2
    public final void onMenuItemClick(MenuItem menuItem) {
        GenreAdapter genreAdapter = (GenreAdapter) d;
        AlbumIdSet albumIdSet = (AlbumIdSet) e;
        NullChecks.checkParameter(genreAdapter, "this$0");
        NullChecks.checkParameter(albumIdSet, "$genre");
        NullChecks.checkParameter(menuItem, "item");
        int itemId = menuItem.getItemId();
        // Play all hands the whole AlbumIdSet to the coroutine and runs in the adapter's own
        // scope. The other two items use the shared CoroutineScopes instance.
        if (itemId == R.id.mgf_play_all) {
            androidx.lifecycle.n_2 owner = genreAdapter.scope;
            AppDispatchers dispatcher = AppDispatchers.instance;
            CoroutineLauncher.launch(owner, AppDispatchers.worker, new GenreAdapterPlayTracks(albumIdSet, null), 2);
            return;
        }
        // A null trackIds is replaced by an empty array, so play-next and add-to-queue always
        // receive a non-null array, which may be empty.
        long[] trackIds = null;
        // Any item id other than the three handled here is ignored without error.
        if (itemId == R.id.mgf_play_next) {
            long[] trackIds2 = albumIdSet.trackIds;
            if (trackIds2 != null) {
                trackIds = trackIds2;
            } else {
                trackIds = new long[0];
            }
            CoroutineScopes scope = CoroutineScopes.instance;
            AppDispatchers dispatcher = AppDispatchers.instance;
            CoroutineLauncher.launch(scope, AppDispatchers.worker, new PlayNextCoroutine(trackIds, genreAdapter, null), 2);
        } else if (itemId == R.id.mgf_add_to_queue) {
            long[] trackIds3 = albumIdSet.trackIds;
            if (trackIds3 != null) {
                trackIds = trackIds3;
            } else {
                trackIds = new long[0];
            }
            CoroutineScopes scope = CoroutineScopes.instance;
            AppDispatchers dispatcher = AppDispatchers.instance;
            CoroutineLauncher.launch(scope, AppDispatchers.worker, new AddAllToQueueCoroutine(trackIds, genreAdapter, null), 2);
        }
    }

    @Override // dialog.Dialog2.ConfirmCallback
    public final void onConfirm() {
        NewChatFragment newChatFragment = (NewChatFragment) d;
        String text = (String) e;
        // The answer is fetched on CoroutineDispatchers.background, in a scope derived from the
        // fragment. The menu actions instead use the worker dispatcher.
        CoroutineLauncher.launch(androidx.activity.k_2.m(newChatFragment), CoroutineDispatchers.background, new AnswerFetcher(newChatFragment, text, null), 2);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        switch (this.c) {
            case 0:
                a_2.V((b_2.a_2) d, (ac) e, (b_2) listener);
                return;
            case 1:
                a_2.x((b_2.a_2) d, (Exception) e, (b_2) listener);
                return;
            case 2:
                a_2.h0((b_2.a_2) d, (com.applovin.exoplayer2.h.m) e, (b_2) listener);
                return;
            // Cases 3 and 4 share the default branch, so they and any unlisted c treat e as an
            // Exception.
            case 3:
            case 4:
            default:
                DefaultAnalyticsCollector.b((AnalyticsListener.EventTime) d, (Exception) e, (AnalyticsListener) listener);
                return;
            case 5:
                DefaultAnalyticsCollector.f((AnalyticsListener.EventTime) d, (Metadata) e, (AnalyticsListener) listener);
                return;
            case 6:
                DefaultAnalyticsCollector.g((AnalyticsListener.EventTime) d, (TrackSelectionParameters) e, (AnalyticsListener) listener);
                return;
        }
    }
}
