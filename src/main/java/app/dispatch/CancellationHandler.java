/*
 * One-argument callback that ignores the Throwable it receives, cancels the Android
 * CancellationSignal, then cancels the held job and returns Unit.
 */
package app.dispatch;

import android.os.CancellationSignal;

import core.Unit;
import coroutines.TrackPage;
import functions.Function1;
import jvm.Lambda;

public final class CancellationHandler extends Lambda implements Function1 {
    public final CancellationSignal signal;
    public final TrackPage job;

    public CancellationHandler(CancellationSignal cancellationSignal, TrackPage trackScope) {
        super(1);
        this.signal = cancellationSignal;
        this.job = trackScope;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable throwable = (Throwable) obj;
        // Cancellation of any operation tied to the signal is requested before the job itself is
        // cancelled.
        this.signal.cancel();
        TrackPage.Defaults.cancel(this.job, null, 1, null);
        return Unit.INSTANCE;
    }
}
