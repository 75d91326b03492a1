package app.playback;

import com.cydaria.playback.PlayerService;

import java.util.TimerTask;

public final class PlayerTimerTask extends TimerTask {
    public final PlayerService service;

    public PlayerTimerTask(PlayerService playerService) {
        this.service = playerService;
    }

    @Override
    public final void run() {
        // Runs on the Timer's own thread, not the main thread, each time it fires.
        this.service.saveHistoryBookmark();
    }
}
