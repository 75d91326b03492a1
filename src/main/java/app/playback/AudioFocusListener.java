/*
 * Forwards every audio focus change from AudioManager to the service. For each change it launches
 * an AudioFocusCoroutine that carries the focus code, in the service's lifecycle scope and with
 * the service's scope as the context. The callback returns at once, and the work is cancelled
 * together with the service's lifecycle.
 */
package app.playback;

import android.media.AudioManager;

import com.cydaria.playback.PlayerService;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final PlayerService service;

    public AudioFocusListener(PlayerService playerService) {
        this.service = playerService;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        PlayerService playerService = this.service;
        Intrinsics.checkNotNullParameter(playerService, "this$0");
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(playerService), playerService.getScope(), CoroutineStart.DEFAULT, (s, c) -> new AudioFocusCoroutine(playerService, focusChange).run(c));
    }
}
