/*
 * Holds a target and two payload objects and, when invoke is called with a listener, forwards all
 * of them to one of four static handlers chosen by c. Nothing is checked at construction, so the
 * types of d, e and f only matter when invoke casts them.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.h.ad;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class k_2 implements com.applovin.exoplayer2.l.p_2.a_2, ListenerSet.Event {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;

    public k_2(Object target, Object first, Object second, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = first;
        this.f = second;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        switch (c) {
            // Cases 0 and 1 expect d as a b_2.a_2 and a b_2 listener, while case 2 and the default
            // expect ExoPlayer analytics types, so whoever builds the object must pair c with
            // matching arguments.
            case 0:
                a_2.N((b_2.a_2) d, (ad) e, (com.applovin.exoplayer2.j.h_2) f, (b_2) listener);
                return;
            case 1:
                a_2.J((b_2.a_2) d, (com.applovin.exoplayer2.h.j_2) e, (com.applovin.exoplayer2.h.m) f, (b_2) listener);
                return;
            case 2:
                DefaultAnalyticsCollector.d((AnalyticsListener.EventTime) d, (Format) e, (DecoderReuseEvaluation) f, (AnalyticsListener) listener);
                return;
            // Every c above 2, or below 0, reaches this branch.
            default:
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) d, (LoadEventInfo) e, (MediaLoadData) f, (AnalyticsListener) listener);
                return;
        }
    }
}
