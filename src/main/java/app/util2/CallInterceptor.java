/*
 * Lets the chain produce the response, then returns a copy of it whose body is wrapped in a
 * ProgressResponseBody tied to the owner and a callback holder; the request passes through
 * unchanged.
 */
package app.util2;

public final class CallInterceptor implements ab.y_2 {
    public final int kind;
    public final androidx.lifecycle.v_2 owner;
    public final Object payload;

    public CallInterceptor(androidx.lifecycle.v_2 owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final ab.l0_2 a(fb.g_2 chain) {
        ab.i0_2 request = chain.e;
        ab.l0_2 response = chain.b(request);
        // Kind 0 expects payload to be a raw z9.p_2 and wraps it in a new holder per response; any
        // other kind expects a ready SuspendFunctionHolder, and a mismatched payload type fails
        // with ClassCastException.
        switch (kind) {
            case 0: {
                ab.k0_2 builder = new ab.k0_2(response);
                z9.p_2 block = (z9.p_2) payload;
                SuspendFunctionHolder holder = new SuspendFunctionHolder(block);
                ab.n0_2 body = response.g;
                builder.g = new ProgressResponseBody(owner, body, holder);
                return builder.a();
            }
            default: {
                ab.k0_2 builder = new ab.k0_2(response);
                SuspendFunctionHolder holder = (SuspendFunctionHolder) payload;
                ab.n0_2 body = response.g;
                builder.g = new ProgressResponseBody(owner, body, holder);
                return builder.a();
            }
        }
    }
}
