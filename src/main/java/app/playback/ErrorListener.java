/*
 * Reacts to MediaPlayer errors. It shows a message naming the current track, if there is one, and
 * then, unless the service's ignoreErrors flag is set, launches an ErrorCoroutine in the service's
 * lifecycle scope.
 */
package app.playback;

import android.media.MediaPlayer;

import com.cydaria.playback.PlayerService;

import androidx.lifecycle.LifecycleOwnerKt;
import app.track.Track;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final PlayerService service;

    public ErrorListener(PlayerService playerService) {
        this.service = playerService;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        PlayerService playerService = this.service;
        PlayerService.Companion companion = PlayerService.zeroListBuilder;
        Intrinsics.checkNotNullParameter(playerService, "this$0");
        Track track = playerService.currentTrack;
        if (track != null) {
            playerService.showMessage("Can't play track: " + track.title);
        }

        // The message above is shown even when ignoreErrors is set; the flag suppresses only the
        // follow-up coroutine.
        if (!playerService.ignoreErrors) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(playerService), playerService.scope, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new ErrorCoroutine(playerService).run(continuation));
        }

        // Returning true tells MediaPlayer that the error was handled, so it does not also call
        // the OnCompletionListener.
        return true;
    }
}
