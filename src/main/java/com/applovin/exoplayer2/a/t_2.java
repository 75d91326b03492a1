package com.applovin.exoplayer2.a;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.ListenerSet;

import coroutines.CoroutineLauncher;

import app.download.AppDispatchers;

import runtime.NullChecks;

import app.model.Playlist;

import playlist.PlaylistTabFragment;
import playlist.ReplaceOldPlaylist;

import dialog.Dialog2;

/**
 * Used either as a confirm callback or as an event. onConfirm reads d, e and f as fragment, text
 * and playlist, while invoke reads them according to c.
 */
public final class t_2 implements com.applovin.exoplayer2.l.p_2.a_2, Dialog2.ConfirmCallback, ListenerSet.Event {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;

    public t_2(Object target, Object payload, Object extra, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = payload;
        this.f = extra;
    }

    @Override // dialog.Dialog2.ConfirmCallback
    public final void onConfirm() {
        PlaylistTabFragment playlistTabFragment = (PlaylistTabFragment) d;
        String text = (String) e;
        // The playlist id is read when the dialog is confirmed, not when this object is created,
        // and only the id is passed on.
        long playlistId = ((Playlist) f).id;
        int noOffset = PlaylistTabFragment.NO_OFFSET;
        // The job is bound to the view lifecycle owner returned by y(). A null owner fails in
        // checkExpression before anything is launched.
        LifecycleOwner owner = playlistTabFragment.y();
        NullChecks.checkExpression(owner, "viewLifecycleOwner");
        androidx.lifecycle.n_2 scope = androidx.activity.k_2.m(owner);
        AppDispatchers dispatcher = AppDispatchers.instance;
        CoroutineLauncher.launch(scope, AppDispatchers.worker, new ReplaceOldPlaylist(playlistId, text, playlistTabFragment, null), 2);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        int i = this.c;
        if (i == 0) {
            a_2.F((b_2.a_2) d, (com.applovin.exoplayer2.v) e, (com.applovin.exoplayer2.c.h_2) f, (b_2) listener);
        } else {
            DefaultAnalyticsCollector.k0((AnalyticsListener.EventTime) d, (TrackGroupArray) e, (TrackSelectionArray) f, (AnalyticsListener) listener);
        }
    }
}
