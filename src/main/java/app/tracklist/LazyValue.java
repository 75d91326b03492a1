/*
 * Caches one value computed from the argument of the first get call; later calls return it and
 * ignore their argument.
 */
package app.tracklist;

public class LazyValue<T, A> {

    public kotlin.jvm.functions.Function1<? super A, ? extends T> initializer;
    public volatile T value;

    // double-checked locking; the initializer runs at most once
    public final T get(final A a) {
        T local = this.value;
        if (local == null) {
            synchronized (this) {
                local = this.value;
                if (local == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNull(initializer);
                    local = (this.value = initializer.invoke(a));
                    // The initializer must not return null, since the value would stay unset and
                    // the next get would find no initializer.
                    this.initializer = null;
                }
            }
        }
        return local;
    }

    {
        initializer = (kotlin.jvm.functions.Function1<? super A, ? extends T>) UserAgentFactory.INSTANCE;
    }
}
