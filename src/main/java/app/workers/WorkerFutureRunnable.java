/*
 * Under a lock on worker.d, calls worker.c() if worker.e is set, and otherwise passes the held
 * future to worker.f.l. The flag check and the chosen call share one synchronized block.
 */
package app.workers;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public final class WorkerFutureRunnable implements Runnable {

    public final ConstraintTrackingWorker worker;

    public final ListenableFuture future;

    @Override
    public final void run() {
        synchronized (worker.d) {
            if (worker.e) {
                worker.c();
            } else {
                worker.f.l(future);
            }
        }
    }

    public WorkerFutureRunnable(ConstraintTrackingWorker worker, ListenableFuture future) {
        this.worker = worker;
        this.future = future;
    }
}
