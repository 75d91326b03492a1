/*
 * Holds a b_2.a_2 target and an int, and forwards them with the listener (cast to b_2) to a_2.X
 * when c is 0, or to a_2.Z for any other c.
 */
package com.applovin.exoplayer2.a;

public final class v implements com.applovin.exoplayer2.l.p_2.a_2 {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final b_2.a_2 d;
    public final int e;

    public v(b_2.a_2 target, int index, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = index;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        switch (c) {
            case 0:
                a_2.X(d, e, (b_2) listener);
                return;
            default:
                a_2.Z(d, e, (b_2) listener);
                return;
        }
    }
}
