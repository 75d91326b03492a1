/*
 * Holds an object and an int and forwards them, with the listener passed to invoke, to one of
 * three static handlers picked by c.
 */
package com.applovin.exoplayer2.a;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class j_2 implements com.applovin.exoplayer2.l.p_2.a_2, ListenerSet.Event {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final Object d;
    public final int e;

    public j_2(Object target, int index, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = index;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        switch (c) {
            case 0:
                a_2.w((b_2.a_2) d, e, (b_2) listener);
                return;
            case 1:
                a_2.S((b_2.a_2) d, e, (b_2) listener);
                return;
            // Any c other than 0 or 1 lands here, so d must then be an AnalyticsListener.EventTime
            // and the listener an AnalyticsListener, or the casts throw ClassCastException.
            default:
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) d, e, (AnalyticsListener) listener);
                return;
        }
    }
}
