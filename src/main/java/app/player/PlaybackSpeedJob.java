/*
 * Coroutine body that reapplies the stored playback speed to the running player. invoke builds a
 * fresh instance for the given scope and runs it at once with the unit value. invokeSuspend first
 * hands the incoming result to AppUtils.throwIfFailed, then reads Options.playbackSpeed. If a
 * player service and its dispatcher job both exist, it passes the IO dispatcher, that job and a
 * new SetSpeedContinuation carrying the speed to d_2.A. It always finishes with the unit result.
 */
package app.player;

import com.cydaria.components.options.Options;
import com.cydaria.playback.PlayerService;
import com.bumptech.glide.d_2;

import app.ads.UnitResult;
import app.dispatch.ActionDispatchers;
import app.dispatch.PlaybackJob;
import app.dispatch.PlaybackScope;
import app.http2.HttpUtils;
import app.playback.SetSpeedContinuation;
import app.util.AppUtils;
import coroutines.Continuation;
import coroutines.CoroutineSingletons;
import coroutines.SuspendLambdaBase;
import events.SuspendFunction2;

public final class PlaybackSpeedJob extends SuspendLambdaBase implements SuspendFunction2 {

    public PlaybackSpeedJob(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlaybackSpeedJob(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlaybackSpeedJob) create((PlaybackScope) obj, (Continuation) obj2)).invokeSuspend(UnitResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailed(obj);
        // The speed is read when the job runs, not when it is created, so the setting current at
        // that moment is applied.
        float f = Options.playbackSpeed;
        PlayerService playerService = HttpUtils.player;
        // With no player service, or a service with no dispatcher job, nothing is applied and the
        // job still returns the unit result.
        if (playerService != null) {
            PlaybackJob playbackJob = playerService.dispatcher;
            if (playbackJob != null) {
                // Apply the current speed setting on the player's own job.
                d_2.A(ActionDispatchers.IO, playbackJob, new SetSpeedContinuation(f, null), 2);
            }
        }
        return UnitResult.INSTANCE;
    }
}
