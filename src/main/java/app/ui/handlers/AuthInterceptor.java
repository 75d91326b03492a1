/*
 * OkHttp interceptor that copies each outgoing request and adds an Authorization header of "Bearer
 * " plus the current token before passing it down the chain.
 */
package app.ui.handlers;

import app.download.AppConfig;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    public static final AuthInterceptor INSTANCE = new AuthInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Interceptor.Chain realChain = chain;
        Request request = realChain.request();
        Objects.requireNonNull(request);
        Request.Builder authenticatedRequest = request.newBuilder();
        StringBuilder s = new StringBuilder("Bearer ");
        // The token is read on every request, so a changed value applies to the next call;
        // addHeader appends, so any existing Authorization header is kept.
        s.append((String) AppConfig.authToken.getValue());
        String token = s.toString();
        authenticatedRequest.addHeader("Authorization", token);
        return realChain.proceed(authenticatedRequest.build());
    }
}
