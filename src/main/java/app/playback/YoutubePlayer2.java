/*
 * Implements PlayerEngine by driving the web player held in the static
 * PlayerService.currentSession instead of a MediaPlayer. Suspend controls switch to the main
 * dispatcher through withContext and run one of the continuation classes, which send JavaScript to
 * the session's WebView. Queries read the WebView's reported values through the MainThread getters
 * and turn seconds into milliseconds. Several engine operations do nothing and return Unit at
 * once. The only state the class keeps is the prepared listener; everything else is read from the
 * session on each call.
 */
package app.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.cydaria.playback.PlayerService;

import app.norlalio.FloatingPlayer;
import app.norlalio.WebPlayerView;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class YoutubePlayer2 implements PlayerEngine {
    /**
     * Set by setListeners and fired by prepareAsync; stays null until setListeners is called.
     */
    public MediaPlayer.OnPreparedListener preparedListener;

    @Override // PlayerEngine
    public final void setListeners(MediaPlayer.OnCompletionListener listener,
                                   MediaPlayer.OnErrorListener errorListener,
                                   MediaPlayer.OnPreparedListener onPreparedListener) {

        // Only the prepared listener is kept; the completion and error listeners are not stored.
        this.preparedListener = onPreparedListener;
    }

    @Override // PlayerEngine
    public final Object prepareAsync(Continuation<? super Unit> continuation) {
        // No loading happens here. The stored listener is called at once with a null MediaPlayer,
        // and Unit is returned without suspending. If setListeners never ran, no one is notified.
        MediaPlayer.OnPreparedListener listener = this.preparedListener;
        if (listener != null) {
            listener.onPrepared(null);
        }
        return Unit.INSTANCE;
    }

    @Override // PlayerEngine
    public final Object isPlaying(Continuation<? super Boolean> continuation) {
        // withContext returns either the Boolean from IsPlayingContinuation or
        // COROUTINE_SUSPENDED, and either goes back to the caller unchanged.
        return BuildersKt.withContext(Dispatchers.getMain(), new IsPlayingContinuation(null), continuation);
    }

    @Override // PlayerEngine
    public final Object currentPosition(Continuation<? super Long> continuation) {
        // Yields the position in milliseconds, computed on the main thread by
        // getCurrentPositionMainThread.
        return BuildersKt.withContext(Dispatchers.getMain(), new CurrentPositionContinuation(null), continuation);
    }
    @Override // PlayerEngine
    public final Object duration(Continuation<? super Long> continuation) {
        // Yields the duration in milliseconds, computed on the main thread by
        // getDurationMainThread.
        return BuildersKt.withContext(Dispatchers.getMain(), new DurationContinuation(null), continuation);
    }
    @Override // PlayerEngine
    public final Object setDataSource(String videoId, long positionMs, boolean autoPlay, Continuation<? super Unit> continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new SetDataSourceContinuation(autoPlay, videoId, positionMs, null), continuation);
        // COROUTINE_SUSPENDED must be passed back as is so the caller suspends. Any other
        // completed result is replaced by Unit.INSTANCE.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override // PlayerEngine
    public final Object pause(Continuation<? super Unit> continuation) throws IllegalStateException {
        // Same suspended-or-Unit rule as setDataSource, applied to the pause body.
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new PauseContinuation(null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override // PlayerEngine
    public final Object start(Continuation<? super Unit> continuation) throws IllegalStateException {
        // The start body may restore the session and send the play script; the result follows the
        // same suspended-or-Unit rule.
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new StartContinuation(null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override // PlayerEngine
    public final Object seekTo(long positionMs, Continuation<? super Unit> continuation) throws IllegalStateException {
        // positionMs goes to SeekToContinuation unchanged; the truncation to seconds happens
        // there.
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new SeekToContinuation(positionMs, null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override // PlayerEngine
    public final Object setHttpDataSource(Context context, Uri uri, boolean autoPlay, Continuation<? super Unit> continuation) {
        // Not supported by this engine: the context, URI and autoPlay are ignored.
        return Unit.INSTANCE;
    }

    @Override // PlayerEngine
    public final Object setSpeed(float speed, Continuation<? super Unit> continuation) {
        // Playback speed is ignored.
        return Unit.INSTANCE;
    }

    @Override // PlayerEngine
    public final Object playerAudioSessionId(Continuation<? super Integer> continuation) {
        // Always reports 0 as the audio session id.
        return Integer.valueOf(0);
    }

    @Override // PlayerEngine
    public final Object stop(Continuation<? super Unit> continuation) throws IllegalStateException {
        // Runs StopContinuation, which only pauses the session's player.
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new StopContinuation(null), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override // PlayerEngine
    public final Object reset(Continuation<? super Unit> continuation) {
        // Reset does nothing and completes at once.
        return Unit.INSTANCE;
    }

    @Override // PlayerEngine
    public final Object release(Continuation<? super Unit> continuation) {
        // Release does nothing and completes at once.
        return Unit.INSTANCE;
    }

    // The web player reports seconds; callers expect milliseconds.
    @Override // PlayerEngine
    public final long getCurrentPositionMainThread() {
        long positionPlayer2;
        PlayerService.Companion companion = PlayerService.INSTANCE;
        FloatingPlayer floatingPlayer = PlayerService.currentSession;
        // With no session or no WebView the position is 0, and 0 * 1000 stays 0.
        if (floatingPlayer == null || floatingPlayer.webPlayerView == null) {
            positionPlayer2 = 0;
        } else {
            WebPlayerView webPlayerView = floatingPlayer.webPlayerView;
            Intrinsics.checkNotNull(webPlayerView);
            // Example: a reported 42 becomes 42_000 ms, so results are always whole-second
            // multiples of 1000.
            positionPlayer2 = webPlayerView.getPositionPlayer2();
        }
        return positionPlayer2 * 1000;
    }
    @Override // PlayerEngine
    public final long getDurationMainThread() {
        long mDurationPlayer2;
        PlayerService.Companion companion = PlayerService.INSTANCE;
        FloatingPlayer floatingPlayer = PlayerService.currentSession;
        if (floatingPlayer == null || floatingPlayer.webPlayerView == null) {
            // Falls back to 0 without a session or WebView; e.g. a reported 215 becomes 215_000
            // ms.
            mDurationPlayer2 = 0;
        } else {
            WebPlayerView webPlayerView = floatingPlayer.webPlayerView;
            Intrinsics.checkNotNull(webPlayerView);
            mDurationPlayer2 = webPlayerView.getMDurationPlayer2();
        }
        return mDurationPlayer2 * 1000;
    }
    public YoutubePlayer2(PlayerService service) {
        // Rejects a null service with an exception; the instance reads player state from the
        // static PlayerService.currentSession instead.
        Intrinsics.checkNotNullParameter(service, "playerService");
    }

    @Override // PlayerEngine
    public final Object setDataSource(Context context, Uri uri, Continuation<? super Unit> continuation)
            throws IllegalArgumentException, SecurityException, IllegalStateException {
        // This overload ignores its context and URI and completes at once.
        return Unit.INSTANCE;
    }

    @Override // PlayerEngine
    public final boolean isPlayingMainThread() {
        PlayerService.Companion companion = PlayerService.INSTANCE;
        FloatingPlayer floatingPlayer = PlayerService.currentSession;
        // No session means not playing.
        if (floatingPlayer == null) {
            return false;
        }
        // i becomes 1 only when a WebView exists and its playingPlayer2 flag is set; any other
        // case returns false.
        int i = 0;
        if (floatingPlayer.webPlayerView != null) {
            WebPlayerView webPlayerView = floatingPlayer.webPlayerView;
            Intrinsics.checkNotNull(webPlayerView);
            if (webPlayerView.playingPlayer2) {
                i = 1;
            }
        }
        return i == 1;
    }


    /**
     * Non-static so invokeSuspend can call the enclosing isPlayingMainThread. The boolean is boxed
     * as the coroutine's result.
     */
    @DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$isPlaying$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
    final class IsPlayingContinuation extends SuspendLambda implements Function2 {
        IsPlayingContinuation(Continuation<? super IsPlayingContinuation> continuation) {
            super(2, (Continuation) continuation);
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new IsPlayingContinuation((Continuation) continuation);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((IsPlayingContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            return isPlayingMainThread();
        }
    }

    /**
     * Runs getCurrentPositionMainThread of the enclosing instance and boxes the milliseconds as a
     * Long.
     */
    @DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$currentPosition$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
    final class CurrentPositionContinuation extends SuspendLambda implements Function2 {
        CurrentPositionContinuation(Continuation<? super CurrentPositionContinuation> continuation) {
            super(2, (Continuation) continuation);
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new CurrentPositionContinuation((Continuation) continuation);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((CurrentPositionContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            return Long.valueOf(getCurrentPositionMainThread());
        }
    }

    /**
     * Runs getDurationMainThread of the enclosing instance and boxes the milliseconds as a Long.
     */
    @DebugMetadata(c = "com.cydaria.playback.YoutubePlayer2$duration$2", f = "YoutubePlayer2.kt", l = {}, m = "invokeSuspend")
    final class DurationContinuation extends SuspendLambda implements Function2 {
        DurationContinuation(Continuation<? super DurationContinuation> continuation) {
            super(2, (Continuation) continuation);
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new DurationContinuation((Continuation) continuation);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((DurationContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            return Long.valueOf(getDurationMainThread());
        }
    }
}
