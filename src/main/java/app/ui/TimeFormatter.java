/*
 * Formats durations given in seconds as clock text such as 1:05:09 or 1d 2:03:04, building each
 * result in one static StringBuffer guarded by a static lock. formatClock takes the lock, lets
 * formatHoursMinutes write everything up to the last colon, appends zero-padded seconds and copies
 * the buffer into a String. Instances hold seconds and formatted text, and reset restores 0:00.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class TimeFormatter {
    public static final StringBuffer BUFFER;
    public static final Formatter FORMATTER;
    public static final Object LOCK;
    public String formatted;
    public long seconds;
    public String shortPrefix;

    public static final class Formatter {
        // Writes the weeks/days/hours/minutes part of a duration into the shared buffer
        public final StringBuffer formatHoursMinutes(long j) {
            // i is whole minutes and i2 whole hours. For example, 93784 s gives 1563 min and 26 h,
            // then 1 day, 2 h and 3 min.
            int i = (int) (j / 60);
            int i2 = i / 60;
            int i3 = 0;
            int i4 = 0;
            // Days split off only above 24 hours and weeks only above 7 days, so exactly 24 h
            // prints as 24:mm: and exactly 7 days as 7d.
            if (i2 > 24) {
                i3 = i2 / 24;
                if (i3 > 7) {
                    i4 = i3 / 7;
                    i3 %= 7;
                }
                i2 %= 24;
            }
            int i5 = i % 60;
            Formatter formatter = TimeFormatter.FORMATTER;
            StringBuffer stringBuffer = TimeFormatter.BUFFER;
            // The buffer is cleared on each call. Callers must hold LOCK and copy the text before
            // releasing it, because the next call overwrites it.
            stringBuffer.setLength(0);
            // Under an hour only the minutes print, unpadded. For example, 65 s gives "1:", which
            // formatClock completes to 1:05.
            if (i2 != 0 || i3 != 0 || i4 != 0) {
                if (i3 != 0 || i4 != 0) {
                    if (i4 != 0) {
                        stringBuffer.append(i4);
                        stringBuffer.append("wk ");
                    }
                    // Days print whenever weeks do, even as 0d. For example, 14 days gives "2wk 0d
                    // ".
                    stringBuffer.append(i3);
                    stringBuffer.append("d ");
                }
                stringBuffer.append(i2);
                stringBuffer.append(":");
                if (i5 < 10) {
                    stringBuffer.append('0');
                }
                stringBuffer.append(i5);
                stringBuffer.append(":");
            } else {
                stringBuffer.append(i5);
                stringBuffer.append(":");
            }
            return stringBuffer;
        }

        public final String formatClock(long j) {
            Formatter formatter = TimeFormatter.FORMATTER;
            String stringBuffer;
            synchronized (TimeFormatter.LOCK) {
                StringBuffer formatHoursMinutes = TimeFormatter.FORMATTER.formatHoursMinutes(j);
                // Seconds are padded to two digits, so 93784 ends as 1d 2:03:04.
                int i = (int) (j % 60);
                if (i < 10) {
                    formatHoursMinutes.append('0');
                }
                formatHoursMinutes.append(i);
                stringBuffer = formatHoursMinutes.toString();
                Intrinsics.checkNotNullExpressionValue(stringBuffer, "result.toString()");
            }
            return stringBuffer;
        }
    }

    static {
        Formatter formatter = new Formatter();
        FORMATTER = formatter;
        BUFFER = new StringBuffer();
        LOCK = new Object();
    }

    public TimeFormatter() {
        reset();
    }

    /**
     * shortPrefix and formatted start at the zero-duration values "0:" and "0:00".
     */
    public final void reset() {
        this.seconds = 0L;
        this.shortPrefix = "0:";
        this.formatted = "0:00";
    }

    @Override
    public final String toString() {
        String str = this.formatted;
        // formatted is set by reset in the constructor, so it is non-null unless something later
        // assigns null.
        Intrinsics.checkNotNull(str);
        return str;
    }
}
