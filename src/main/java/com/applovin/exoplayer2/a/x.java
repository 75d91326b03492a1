/*
 * Holds a b_2.a_2 target and two typed payloads, and forwards all three, with the listener cast to
 * b_2, to a_2.r or a_2.L.
 */
package com.applovin.exoplayer2.a;

public final class x implements com.applovin.exoplayer2.l.p_2.a_2 {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final b_2.a_2 d;
    public final com.applovin.exoplayer2.h.j_2 e;
    public final com.applovin.exoplayer2.h.m f;

    public x(b_2.a_2 target, com.applovin.exoplayer2.h.j_2 first, com.applovin.exoplayer2.h.m second, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = first;
        this.f = second;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        int i = c;
        // Only c equal to 0 selects a_2.r. Every other value, positive or negative, selects a_2.L.
        if (i == 0) {
            a_2.r(d, e, f, (b_2) listener);
        } else {
            a_2.L(d, e, f, (b_2) listener);
        }
    }
}
