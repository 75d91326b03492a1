/*
 * Deferred calls packed into one Runnable: caseId picks the target, and the three untyped fields
 * are cast to its arguments. Case 0 reports a query's SQL and bind arguments to the database's
 * query callback. Cases 1 and 2 forward their three values to static helpers of player classes.
 * Any other caseId forwards a format and a decoder reuse evaluation to the audio renderer event
 * dispatcher.
 */
package app.dispatch;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

import sqlite.SupportSQLiteQuery;

public final class DispatchRunnable implements Runnable {
    public final int caseId;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Argument order must match the case. For example, case 0 expects the database, the query and
     * the program, in that order.
     */
    public DispatchRunnable(Object obj, Object obj2, Object obj3, int caseId) {
        this.caseId = caseId;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0: {
                StringDecoder database = (StringDecoder) this.first;
                SupportSQLiteQuery query = (SupportSQLiteQuery) this.second;
                QueryProgram program = (QueryProgram) this.third;
                // The callback is read from the database at run time, not when the runnable is
                // built.
                RoomDatabase.QueryCallback callback = database.queryCallback;
                String sql = query.getSql();
                Object bindArgs = program.bindArgs;
                // The query callback is notified with the SQL text and bind arguments.
                callback.onQuery(sql, program.bindArgs);
                return;
            }
            case 1:
                com.applovin.exoplayer2.d.g_2.a_2.a((com.applovin.exoplayer2.d.g_2.a_2) this.first,
                        (com.applovin.exoplayer2.d.g_2) this.second, (Exception) this.third);
                return;
            case 2:
                com.applovin.exoplayer2.h.q_2.a_2.c((com.applovin.exoplayer2.h.q_2.a_2) this.first,
                        (com.applovin.exoplayer2.h.q_2) this.second, (com.applovin.exoplayer2.h.m) this.third);
                return;
            // Any caseId other than 0, 1 or 2 takes this branch.
            default:
                AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher) this.first,
                        (Format) this.second, (DecoderReuseEvaluation) this.third);
                return;
        }
    }
}
