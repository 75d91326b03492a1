/*
 * Runs submitted tasks one at a time, in submission order, on a delegate executor. execute queues
 * a wrapper that schedules the next queued task once its own task ends, even if the task throws.
 * running is non-null while a task is handed out, so only an idle executor starts scheduling by
 * itself. Both methods synchronize on the executor.
 */
package app.dispatch;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final Executor delegate;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable running;

    public SerialExecutor(Executor executor) {
        this.delegate = executor;
    }

    public final synchronized void scheduleNext() {
        Runnable poll = this.tasks.poll();
        this.running = poll;
        if (poll != null) {
            this.delegate.execute(poll);
        }
    }

    @Override // java.util.concurrent.Executor
    public final synchronized void execute(Runnable runnable) {
        this.tasks.offer(new Runnable() {
            @Override
            public final void run() {
                try {
                    runnable.run();
                } finally {
                    SerialExecutor.this.scheduleNext();
                }
            }
        });
        if (this.running == null) {
            scheduleNext();
        }
    }
}
