/*
 * RandomSource that keeps no state of its own and sends every call, including the derived
 * nextSmallInt and nextLongInRange, to the static RandomSource.backend. As a result, all instances
 * draw from the one backend object chosen when RandomSource is initialized.
 */
package app.random;

import java.io.Serializable;

public final class SerializableRandom extends RandomSource implements Serializable {
    /**
     * The int argument is ignored.
     */
    public SerializableRandom(int dummy) {
    }

    @Override
    public final int nextInt(int until) {
        return RandomSource.backend.nextInt(until);
    }

    @Override
    public final int nextIntUnbounded() {
        return RandomSource.backend.nextIntUnbounded();
    }

    @Override
    public final int nextSmallInt() {
        return RandomSource.backend.nextSmallInt();
    }

    @Override
    public final long nextLong() {
        return RandomSource.backend.nextLong();
    }

    @Override
    public final long nextLongInRange(long from, long until) {
        return RandomSource.backend.nextLongInRange(from, until);
    }

    public final int nextBoundedInt(int bound) {
        return RandomSource.backend.nextBoundedInt(bound);
    }
}
