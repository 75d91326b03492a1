/*
 * Sends the chain's request on and gets its response. It then returns a copy of that response
 * whose body is a DownloadProgress.ProgressResponseBody tied to lifecycleScope.
 */
package app.download;

import java.io.IOException;

import o8.d0_2;
import o8.t_2;

public final class ScopedBlockInterceptor implements t_2 {

    public final androidx.lifecycle.n_2 lifecycleScope;
    public final z7.p_2 block;

    public ScopedBlockInterceptor(androidx.lifecycle.n_2 lifecycleScope, z7.p_2 block) {
        this.lifecycleScope = lifecycleScope;
        this.block = block;
    }

    @Override
    public final d0_2 a(t_2.a_2 interceptorChain) throws IOException {
        androidx.lifecycle.n_2 lifecycleScope = this.lifecycleScope;
        z7.p_2 block = this.block;
        s8.f_2 chain = (s8.f_2) interceptorChain;
        d0_2 response = chain.a(chain.f);
        d0_2.a_2 builder = new d0_2.a_2(response);
        // The original body, response.i, is wrapped, and block is adapted through ProgressCallback
        // before being handed over.
        builder.g = new DownloadProgress.ProgressResponseBody(lifecycleScope, response.i, new ProgressCallback(block));
        return builder.a();
    }
}
