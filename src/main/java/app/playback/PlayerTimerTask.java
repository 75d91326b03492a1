package app.playback;

import com.cydaria.playback.PlayerService;

import java.util.TimerTask;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PlayerTimerTask extends TimerTask {
    public final PlayerService service;

    public PlayerTimerTask(PlayerService playerService) {
        this.service = playerService;
    }

    @Override
    public final void run() {
        // Runs on the Timer's own thread, not the main thread, each time it fires; the bookmark is
        // saved on the service's thread.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.service), this.service.dispatcher, CoroutineStart.DEFAULT,
                (scope, continuation) -> this.service.saveHistoryBookmark(continuation));
    }
}
