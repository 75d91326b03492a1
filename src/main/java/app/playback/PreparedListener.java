/*
 * Once MediaPlayer reports that the data source is prepared, has the service send the
 * play-state-changed broadcast action. Nothing here calls start; the prepared event only leads to
 * that broadcast.
 */
package app.playback;

import android.media.MediaPlayer;

import com.cydaria.playback.PlayerService;

import kotlin.jvm.internal.Intrinsics;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlayerService service;

    public PreparedListener(PlayerService playerService) {
        this.service = playerService;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        PlayerService playerService = this.service;
        PlayerService.Companion companion = PlayerService.zeroListBuilder;
        Intrinsics.checkNotNullParameter(playerService, "this$0");
        playerService.sendBroadcastAction("com.atp.playstatechanged.not.sticky");
    }
}
