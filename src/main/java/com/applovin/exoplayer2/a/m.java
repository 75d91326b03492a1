/*
 * Holds a target, a string and two long values and forwards them in that order, with the listener,
 * to one of three static handlers chosen by c.
 */
package com.applovin.exoplayer2.a;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class m implements com.applovin.exoplayer2.l.p_2.a_2, ListenerSet.Event {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final Object d;
    public final String e;
    public final long f;
    public final long g;

    public m(Object target, String name, long startTime, long endTime, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = name;
        this.f = startTime;
        this.g = endTime;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        switch (c) {
            case 0:
                a_2.H((b_2.a_2) d, e, f, g, (b_2) listener);
                return;
            case 1:
                a_2.t((b_2.a_2) d, e, f, g, (b_2) listener);
                return;
            // Reached for every c other than 0 and 1. Here d must be an
            // AnalyticsListener.EventTime, while the first two cases cast it to b_2.a_2.
            default:
                DefaultAnalyticsCollector.S((AnalyticsListener.EventTime) d, e, f, g, (AnalyticsListener) listener);
                return;
        }
    }
}
