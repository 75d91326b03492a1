package app.playback;

import android.media.AudioManager;

import com.cydaria.playback.PlayerService;

import androidx.activity.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final PlayerService service;

    public AudioFocusListener(PlayerService playerService) {
        this.service = playerService;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        PlayerService playerService = this.service;
        PlayerService.Companion companion = PlayerService.zeroListBuilder;
        Intrinsics.checkNotNullParameter(playerService, "this$0");
        // The callback only schedules work: the focus change is handled in a coroutine on the
        // service's lifecycle scope, so this returns immediately.
        BuildersKt.launch(ResultKt.getLifecycleScope(playerService), playerService.scope, new AudioFocusCoroutine(playerService, focusChange, null), 2);
    }
}
