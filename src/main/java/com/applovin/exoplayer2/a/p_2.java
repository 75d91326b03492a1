/*
 * Holds a target and a boolean and forwards both, with the listener, to a_2.O when c is 0 or to
 * DefaultAnalyticsCollector.s otherwise.
 */
package com.applovin.exoplayer2.a;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class p_2 implements com.applovin.exoplayer2.l.p_2.a_2, ListenerSet.Event {
    // Selects the lambda body that invoke runs.
    public final int c;
    /**
     * Unlike the sibling classes, the target sits in e and the boolean in d, and invoke reads them
     * by these letters.
     */
    public final Object e;
    public final boolean d;

    public p_2(Object target, boolean flag, int invokeMethod) {
        this.c = invokeMethod;
        this.e = target;
        this.d = flag;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        switch (this.c) {
            case 0:
                a_2.O((b_2.a_2) e, d, (b_2) listener);
                return;
            default:
                DefaultAnalyticsCollector.s((AnalyticsListener.EventTime) e, d, (AnalyticsListener) listener);
                return;
        }
    }
}
