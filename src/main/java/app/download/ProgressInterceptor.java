package app.download;

import java.io.IOException;

import o8.d0_2;
import o8.t_2;

public final class ProgressInterceptor implements t_2 {

    public final androidx.lifecycle.n_2 lifecycleScope;
    public final ProgressCallback progressListener;

    public ProgressInterceptor(androidx.lifecycle.n_2 lifecycleScope, ProgressCallback progressListener) {
        this.lifecycleScope = lifecycleScope;
        this.progressListener = progressListener;

    }

    /**
     * Sends chain.f on through the chain, then rebuilds the response with a ProgressResponseBody
     * wrapped around response.i, tied to lifecycleScope and progressListener.
     */
    @Override
    public final d0_2 a(t_2.a_2 interceptorChain) throws IOException {
        androidx.lifecycle.n_2 lifecycleScope = this.lifecycleScope;
        ProgressCallback progressListener = this.progressListener;
        s8.f_2 chain = (s8.f_2) interceptorChain;
        d0_2 response = chain.a(chain.f);
        d0_2.a_2 builder = new d0_2.a_2(response);
        builder.g = new DownloadProgress.ProgressResponseBody(lifecycleScope, response.i, progressListener);
        return builder.a();
    }
}
