/*
 * Holds a target and two payloads and forwards them, with the listener, to either a_2.l or
 * DefaultAnalyticsCollector.L, chosen by c.
 */
package com.applovin.exoplayer2.a;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class l_2 implements com.applovin.exoplayer2.l.p_2.a_2, ListenerSet.Event {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;

    public l_2(Object target, Object first, Object second, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = first;
        this.f = second;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        // Only c equal to 0 takes the first branch. Any other value, such as 1 or -1, falls to the
        // default, which then needs d as an AnalyticsListener.EventTime, e as a LoadEventInfo and
        // f as a MediaLoadData.
        switch (c) {
            case 0:
                a_2.l((b_2.a_2) d, (com.applovin.exoplayer2.v) e, (com.applovin.exoplayer2.c.h_2) f, (b_2) listener);
                return;
            default:
                DefaultAnalyticsCollector.L((AnalyticsListener.EventTime) d, (LoadEventInfo) e, (MediaLoadData) f, (AnalyticsListener) listener);
                return;
        }
    }
}
