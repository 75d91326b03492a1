/*
 * Abstract random source whose subclasses supply nextInt, nextIntUnbounded and nextLong;
 * nextSmallInt and nextLongInRange are built from these. The static initializer picks one shared
 * backend from the SDK level when the class is loaded, and defaultInstance forwards to that
 * backend.
 */
package app.random;

import app.format.TimeFormatter;
import app.platform.SdkVersion;
import app.random.impl.ModernRandomBackend;

public abstract class RandomSource {
    public static final SerializableRandom defaultInstance = new SerializableRandom(0);

    public static final RandomBackend backend;

    public abstract int nextInt(int bound);

    public abstract int nextIntUnbounded();

    public int nextSmallInt() {
        // 31 minus the 29 leading zeros of 4 gives 2, the bit width of 4, so this returns
        // nextInt(2) plus 1.
        return nextInt(31 - Integer.numberOfLeadingZeros(4)) + 1;
    }

    public abstract long nextLong();

    public long nextLongInRange(long from, long until) {
        // Requires until to be greater than from. Equal or reversed bounds reach the else branch
        // and throw, with a message built by TimeFormatter.formatBadRange.
        if ((!(until > from)) ? false : true) {
            long range = until - from;
            // range is positive unless until minus from overflowed, as with from = Long.MIN_VALUE
            // and until = 1.
            if (range > 0) {
                long rand;
                // range & -range keeps only the lowest set bit, which equals range only for a
                // power of two: 8 & -8 is 8, but 12 & -12 is 4.
                if ((range & -range) == range) {
                    // Power-of-two range: take exactly the needed random bits.
                    int low = (int) range;
                    int high = (int) (range >>> 32);
                    // The argument passed to nextInt is the exponent of the power of two. For
                    // example, a range of 2^40 has low 0 and high 256, so the high part asks
                    // nextInt for 8 and adds 32 unbounded low bits. A range of exactly 2^32 gives
                    // high 1 and uses just the 32 unbounded bits.
                    if (low != 0) {
                        rand = ((long) nextInt(31 - Integer.numberOfLeadingZeros(low)) & 0xFFFFFFFFL);
                    } else if (high != 1) {
                        rand = (((long) nextInt(31 - Integer.numberOfLeadingZeros(high)) << 32) + (nextIntUnbounded() & 0xFFFFFFFFL));
                    } else {
                        rand = (nextIntUnbounded() & 0xFFFFFFFFL);
                    }
                } else {
                    // Rejection sampling avoids modulo bias.
                    long n;
                    // Shifting right by one makes n non-negative. The loop repeats while (range -
                    // 1) + (n - rand) overflows to negative, which can happen only when n lies in
                    // the last incomplete block of multiples of range below Long.MAX_VALUE.
                    do {
                        n = nextLong() >>> 1;
                        rand = n % range;
                    } while ((range - 1) + (n - rand) < 0);
                }
                return rand + from;
            }
            // The range overflowed a long: draw until a value falls inside it.
            while (true) {
                long n = nextLong();
                // range covers more than 2^63 of the 2^64 long values here, so each draw lands
                // inside with probability above one half.
                if ((n < from || n >= until) ? false : true) {
                    return n;
                }
            }
        } else {
            String message = TimeFormatter.formatBadRange(from, until);
            throw new IllegalArgumentException(message.toString());
        }
    }

    static {
        Integer sdk = SdkVersion.value;
        // A null SDK value counts as modern, so ModernRandomBackend is chosen when the level is
        // unknown or is 34 or higher.
        boolean modern = sdk == null || sdk.intValue() >= 34;
        backend = modern ? new ModernRandomBackend() : new LegacyRandomBackend();
    }
}
