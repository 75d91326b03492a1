package com.applovin.exoplayer2.a;

import android.app.Activity;

import com.applovin.exoplayer2.am;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

import coroutines.CoroutineLauncher;
import coroutines.CoroutineScopes;

import app.download.AppDispatchers;

import runtime.NullChecks;

import app.playlist.queue.AddToPlaylistDialogCoroutine2;

import java.util.Collection;

import dialog.Dialog2;

/**
 * Implements three unrelated callbacks. onInput always reads d as an Activity and e as a
 * Collection, while invoke reads them according to c, so an instance is only usable through the
 * interface it was built for.
 */
public final class r_2 implements com.applovin.exoplayer2.l.p_2.a_2, Dialog2.InputCallback, ListenerSet.Event {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final Object d;
    public final Object e;

    public r_2(Object target, Object payload, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = payload;
    }

    @Override // dialog.Dialog2.InputCallback
    public final void onInput(CharSequence input) {
        Activity activity = (Activity) d;
        Collection collection = (Collection) e;
        // A null activity, id collection or input fails these checks before any work is launched.
        NullChecks.checkParameter(activity, "$activity");
        NullChecks.checkParameter(collection, "$finalIds");
        NullChecks.checkParameter(input, "input");
        CoroutineScopes scope = CoroutineScopes.instance;
        AppDispatchers dispatcher = AppDispatchers.instance;
        // The playlist work runs on AppDispatchers.worker in the shared CoroutineScopes instance,
        // not in a scope taken from the activity, so onInput returns at once.
        CoroutineLauncher.launch(scope, AppDispatchers.worker, new AddToPlaylistDialogCoroutine2(input, activity, collection, null), 2);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        switch (c) {
            case 0:
                a_2.G((b_2.a_2) d, (com.applovin.exoplayer2.c.e_2) e, (b_2) listener);
                return;
            case 1:
                a_2.k((b_2.a_2) d, (am) e, (b_2) listener);
                return;
            // Case 2 shares the default branch, so 2 and any unlisted c treat e as an Exception.
            case 2:
            default:
                DefaultAnalyticsCollector.p0((AnalyticsListener.EventTime) d, (Exception) e, (AnalyticsListener) listener);
                return;
            case 3:
                DefaultAnalyticsCollector.j((AnalyticsListener.EventTime) d, (MediaLoadData) e, (AnalyticsListener) listener);
                return;
            case 4:
                DefaultAnalyticsCollector.m((AnalyticsListener.EventTime) d, (DecoderCounters) e, (AnalyticsListener) listener);
                return;
            case 5:
                DefaultAnalyticsCollector.x((AnalyticsListener.EventTime) d, (Player.Commands) e, (AnalyticsListener) listener);
                return;
        }
    }
}
