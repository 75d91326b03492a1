/*
 * Holds a target, a boolean and an int and forwards them, with the listener, to a_2.d when c is 0
 * or to DefaultAnalyticsCollector.E otherwise.
 */
package com.applovin.exoplayer2.a;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class q_2 implements com.applovin.exoplayer2.l.p_2.a_2, ListenerSet.Event {
    // Selects the lambda body that invoke runs.
    public final int c;
    /**
     * The target is stored in f, the boolean in d and the int in e, and invoke passes them in the
     * order f, d, e.
     */
    public final Object f;
    public final boolean d;
    public final int e;

    public q_2(Object target, boolean flag, int index, int invokeMethod) {
        this.c = invokeMethod;
        this.f = target;
        this.d = flag;
        this.e = index;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        switch (c) {
            case 0:
                a_2.d((b_2.a_2) f, d, e, (b_2) listener);
                return;
            default:
                DefaultAnalyticsCollector.E((AnalyticsListener.EventTime) f, d, e, (AnalyticsListener) listener);
                return;
        }
    }
}
