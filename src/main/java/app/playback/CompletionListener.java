/*
 * When MediaPlayer finishes a track, starts a CompletionCoroutine for the service in its lifecycle
 * scope, with the service's scope as context, so the callback returns at once and the follow-up
 * runs as a coroutine.
 */
package app.playback;

import android.media.MediaPlayer;

import com.cydaria.playback.PlayerService;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final PlayerService service;

    public CompletionListener(PlayerService playerService) {
        this.service = playerService;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        PlayerService playerService = this.service;
        PlayerService.Companion companion = PlayerService.zeroListBuilder;
        Intrinsics.checkNotNullParameter(playerService, "this$0");
        // The lifecycle scope is cancelled when the service is destroyed, and a completion event
        // that arrives afterwards starts no work.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(playerService), playerService.scope, CoroutineStart.DEFAULT,
                (scope, continuation) -> new CompletionCoroutine(playerService).run(continuation));
    }
}
