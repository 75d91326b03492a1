/*
 * Implements the SqlProgram bind calls in one of two ways. It either forwards each call to an
 * Android SQLiteProgram or, in mode 0, records the bound values by position in a list. The
 * constructor sets mode 1 with an SQLiteProgram. Every bind method and close switch on mode in the
 * same way.
 */
package app.dispatch;

import android.database.sqlite.SQLiteProgram;

import app.sqlite.SqlProgram;

import java.util.List;

// In mode 0 binder is a List collecting the bound values; otherwise it is an SQLiteProgram.
public class SqliteProgramBinder implements SqlProgram {
    public final int mode;
    public Object binder;

    @Override
    public final void bindLong(int i, long value) {
        // Any mode other than 0 casts binder to SQLiteProgram, so binder must match the mode.
        switch (this.mode) {
            case 0:
                bindValue(i, Long.valueOf(value));
                return;
            default:
                ((SQLiteProgram) this.binder).bindLong(i, value);
                return;
        }
    }

    @Override
    public final void bindBlob(int i, byte[] bytes) {
        switch (this.mode) {
            case 0:
                bindValue(i, bytes);
                return;
            default:
                ((SQLiteProgram) this.binder).bindBlob(i, bytes);
                return;
        }
    }

    @Override
    public final void bindNull(int i) {
        switch (this.mode) {
            case 0:
                bindValue(i, null);
                return;
            default:
                ((SQLiteProgram) this.binder).bindNull(i);
                return;
        }
    }

    @Override
    public final void bindString(int i, String value) {
        switch (this.mode) {
            case 0:
                bindValue(i, value);
                return;
            default:
                ((SQLiteProgram) this.binder).bindString(i, value);
                return;
        }
    }


    public final void bindDouble(int i, double d) {
        switch (this.mode) {
            case 0:
                bindValue(i, Double.valueOf(d));
                return;
            default:
                ((SQLiteProgram) this.binder).bindDouble(i, d);
                return;
        }
    }

    public final void bindValue(int i, Object value) {
        // Bind indices start at 1, as in SQLite, so index i lands in list slot i-1.
        int position = i - 1;
        if (position >= ((List) this.binder).size()) {
            // Pads with nulls up to the target slot. Binding index 3 into an empty list adds three
            // nulls (at sizes 0, 1 and 2), then sets slot 2. Gaps left this way read the same as a
            // bindNull.
            for (int size = ((List) this.binder).size(); size <= position; size++) {
                ((List) this.binder).add(null);
            }
        }
        ((List) this.binder).set(position, value);
    }

    @Override
    public final void close() {
        // In mode 0, close leaves the recorded list untouched.
        switch (this.mode) {
            case 0:
                return;
            default:
                ((SQLiteProgram) this.binder).close();
                return;
        }
    }

    public SqliteProgramBinder(SQLiteProgram binder) {
        mode = 1;
        this.binder = binder;
    }
}
