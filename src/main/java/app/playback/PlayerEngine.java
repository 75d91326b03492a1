/*
 * Declares the player operations that the playback code relies on. Most of them use Kotlin's
 * continuation-passing form: they take a Continuation and return either the result or the
 * suspended marker. The MainThread variants return position, duration and playing state directly
 * for callers already on the main thread. setListeners wires the completion, error and prepared
 * callbacks, and start, pause, seekTo and stop declare IllegalStateException, which MediaPlayer
 * throws when a call comes in the wrong state.
 */
package app.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PlayerEngine {
    Object currentPosition(Continuation<? super Long> continuation);

    long getCurrentPositionMainThread();

    long getDurationMainThread();

    boolean isPlayingMainThread();

    Object duration(Continuation<? super Long> continuation);

    Object isPlaying(Continuation<? super Boolean> continuation);

    void setListeners(MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener, MediaPlayer.OnPreparedListener onPreparedListener);

    /**
     * One of two setDataSource overloads. This one reads from a Context and Uri and declares the
     * checked IOException and the same runtime exceptions as MediaPlayer.setDataSource.
     */
    Object setDataSource(Context context, Uri uri, Continuation<? super Unit> continuation) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException;

    Object release(Continuation<? super Unit> continuation);

    Object reset(Continuation<? super Unit> continuation);

    Object pause(Continuation<? super Unit> continuation) throws IllegalStateException;

    Object playerAudioSessionId(Continuation<? super Integer> continuation);

    Object prepareAsync(Continuation<? super Unit> continuation);

    Object seekTo(long position, Continuation<? super Unit> continuation) throws IllegalStateException;

    /**
     * The path overload also takes a start position and a flag, and, unlike the Uri form, declares
     * no exceptions.
     */
    Object setDataSource(String path, long position, boolean flag, Continuation<? super Unit> continuation);

    Object setHttpDataSource(Context context, Uri uri, boolean flag, Continuation<? super Unit> continuation);

    Object setSpeed(float speed, Continuation<? super Unit> continuation);

    Object start(Continuation<? super Unit> continuation) throws IllegalStateException;

    Object stop(Continuation<? super Unit> continuation) throws IllegalStateException;
}
