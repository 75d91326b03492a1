/*
 * Thread-local whose initial per-thread value depends on kind. Kind 0 gives each thread its own
 * Random, and any other kind gives a GMT date formatter in the HTTP date pattern. Separate copies
 * per thread matter because SimpleDateFormat is not thread-safe.
 */
package app.random;

import app.http.HttpConstants;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class PerThreadValue extends ThreadLocal {
    public final int kind;

    public PerThreadValue(int threadLocal) {
        super();
        kind = threadLocal;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0: {
                return new Random();
            }
            default: {
                SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                // Strict parsing rejects out-of-range fields, such as day 32, instead of rolling
                // them into the next month.
                fmt.setLenient(false);
                fmt.setTimeZone(HttpConstants.GMT);
                return fmt;
            }
        }
    }
}
