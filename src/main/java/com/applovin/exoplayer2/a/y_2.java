/*
 * Carries a b_2.a_2 target and an Exception to a_2.K when c is 0, or to a_2.T for any other c,
 * along with the listener cast to b_2.
 */
package com.applovin.exoplayer2.a;

public final class y_2 implements com.applovin.exoplayer2.l.p_2.a_2 {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final b_2.a_2 d;
    public final Exception e;

    public y_2(b_2.a_2 target, Exception exception, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = exception;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        int i = c;
        if (i == 0) {
            a_2.K(d, e, (b_2) listener);
        } else {
            a_2.T(d, e, (b_2) listener);
        }
    }
}
