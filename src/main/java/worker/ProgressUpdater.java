/*
 * Records progress Data for one piece of work, identified by workId, and settles completer with
 * null on success or with the thrown error. The work spec is looked up by the id's string form,
 * and progress is written only when its state is RUNNING. The calls on manager.a are ordered: c()
 * first, p() only after the work succeeds, and l() in finally on every path.
 */
package worker;

import androidx.work.Data;

import java.util.UUID;

import worker.q_2;

public final class ProgressUpdater implements Runnable {

    public final q_2 manager;
    public final d2.c_2 completer;
    public final Data progressData;
    public final UUID workId;

    public ProgressUpdater(q_2 manager, UUID uuid, Data data, d2.c_2 future) {
        this.manager = manager;
        this.workId = uuid;
        this.progressData = data;
        this.completer = future;
    }

    @Override
    public final void run() {
        String workSpecId = this.workId.toString();
        s1.j_2 logger = s1.j_2.c();
        String TAG = q_2.c;
        String.format("Updating progress for %s (%s)", new Object[]{this.workId, this.progressData});
        logger.a();
        this.manager.a.c();
        try {
            b2.p_2 workSpec = ((b2.r_2) this.manager.a.w()).i(workSpecId);
            // A missing spec is reported through the catch below, so the completer fails with this
            // exception instead of it escaping run.
            if (workSpec == null) {
                throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
            }
            // progress is only stored while the work is still running
            if (workSpec.b == s1.p_2.RUNNING) {
                b2.m workProgress = new b2.m(workSpecId, this.progressData);
                b2.o_2 workProgressDao = (b2.o_2) this.manager.a.v();
                workProgressDao.a.b();
                workProgressDao.a.c();
                try {
                    workProgressDao.b.e(workProgress);
                    workProgressDao.a.p();
                } finally {
                    workProgressDao.a.l();
                }
            } else {
                // A spec in any other state is not an error, and the completer still gets null
                // below.
                s1.j_2 logger2 = s1.j_2.c();
                String.format("Ignoring setProgressAsync(...). WorkSpec (%s) is not in a RUNNING state.", new Object[]{workSpecId});
                logger2.f();
            }
            this.completer.j(null);
            this.manager.a.p();
        } catch (Throwable th) {
            s1.j_2 logger3 = s1.j_2.c();
            String str = q_2.c;
            logger3.b(th);
            this.completer.k(th);
        } finally {
            this.manager.a.l();
        }
    }
}
