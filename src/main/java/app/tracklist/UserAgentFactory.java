/*
 * A shared Function1 that turns a Context into a new UserAgentProvider; it is the initializer each
 * LazyValue starts with.
 */
package app.tracklist;

import android.content.Context;

public final class UserAgentFactory extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {

    @Override
    public final Object invoke(final Object obj) {
        // An argument that is not a Context throws on the cast, and null fails the check below.
        Context p0 = (Context)obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(p0, "p0");
        return new UserAgentProvider(p0);
    }

    // The ::UserAgentProvider constructor reference.
    public UserAgentFactory() {
        super(1, UserAgentProvider.class, "<init>", "<init>(Landroid/content/Context;)V", 0);
    }

    public static final UserAgentFactory INSTANCE = new UserAgentFactory();
}
