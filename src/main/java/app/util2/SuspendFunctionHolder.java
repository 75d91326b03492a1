/*
 * Wraps a z9.p_2 block in one typed object, the form CallInterceptor passes to
 * ProgressResponseBody.
 */
package app.util2;

public final class SuspendFunctionHolder {
    public final z9.p_2 block;

    public SuspendFunctionHolder(z9.p_2 block) {
        this.block = block;
    }
}
