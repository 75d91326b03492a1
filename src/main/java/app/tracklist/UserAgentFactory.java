package app.tracklist;

import android.content.Context;

/**
 * Initializer for LazyValue; builds a UserAgentProvider from the Context argument.
 */
public final class UserAgentFactory extends a8.h_2 implements z7.l_2 {

    @Override
    public final Object invoke(final Object obj) {
        Context p0 = (Context)obj;
        a8.i_2.f(p0, "p0");
        return new UserAgentProvider(p0);
    }

    public static final UserAgentFactory INSTANCE = new UserAgentFactory();
}
