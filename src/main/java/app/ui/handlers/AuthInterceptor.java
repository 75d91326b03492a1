package app.ui.handlers;

import app.download.AppConfig;

import java.io.IOException;
import java.util.Objects;

/**
 * Copies each request, adds an "Authorization: Bearer <token>" header, and passes the copy down
 * the chain.
 */
public final class AuthInterceptor implements o8.t_2 {
    public static final AuthInterceptor INSTANCE = new AuthInterceptor();

    @Override
    public final o8.d0_2 a(o8.t_2.a_2 chain) throws IOException {
        s8.f_2 realChain = (s8.f_2) chain;
        o8.z_2 request = realChain.f;
        Objects.requireNonNull(request);
        o8.z_2.a_2 authenticatedRequest = new o8.z_2.a_2(request);
        StringBuilder s = android.support.v4.media.d_2.a("Bearer ");
        // The token is read per request, so a new value applies from the next call.
        s.append((String) AppConfig.authToken.getValue());
        String token = s.toString();
        authenticatedRequest.c.a("Authorization", token);
        return realChain.a(authenticatedRequest.a());
    }
}
