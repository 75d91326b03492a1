/*
 * Lets download progress be reported. Each response passing through gets its body wrapped in
 * DownloadUtil.ProgressResponseBody, which receives the lifecycle scope and the listener given at
 * construction. The request is forwarded unchanged.
 */
package app.download;

import java.io.IOException;

import androidx.lifecycle.LifecycleCoroutineScope;
import okhttp3.Interceptor;
import okhttp3.Response;

public final class ProgressInterceptor implements Interceptor {

    public final LifecycleCoroutineScope lifecycleScope;
    public final DownloadUtil.ProgressListener progressListener;

    public ProgressInterceptor(LifecycleCoroutineScope lifecycleScope, DownloadUtil.ProgressListener progressListener) {
        this.lifecycleScope = lifecycleScope;
        this.progressListener = progressListener;

    }

    /**
     * Sends the request on through the chain, then rebuilds the response with a ProgressResponseBody
     * wrapped around its body, tied to lifecycleScope and progressListener.
     */
    @Override
    public final Response intercept(Interceptor.Chain interceptorChain) throws IOException {
        LifecycleCoroutineScope lifecycleScope = this.lifecycleScope;
        DownloadUtil.ProgressListener progressListener = this.progressListener;
        Interceptor.Chain chain = interceptorChain;
        // Any IOException from the rest of the chain propagates straight to the caller, and no
        // wrapping is done.
        Response response = chain.proceed(chain.request());
        // newBuilder copies the status, headers and the other fields, so only the body differs in
        // the returned response.
        Response.Builder builder = response.newBuilder();
        builder.body(new DownloadUtil.ProgressResponseBody(lifecycleScope, response.body(), progressListener));
        return builder.build();
    }
}
