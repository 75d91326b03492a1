/*
 * Turns media session transport commands into tasks for a PlayerNotificationManager. Each override
 * first runs the base Callback method. It then passes a new task object bound to the manager to
 * d_2.A, together with c_2.t of the manager's service, a dispatcher and the constant 2. Pause,
 * play and stop take the dispatcher from the manager's own service. Seek and skip take it from the
 * shared HttpUtils.player, and they hand nothing over when that player or its dispatcher is null.
 */
package app.playback;

import android.support.v4.media.session.MediaSessionCompat;

import com.cydaria.playback.PlayerNotificationManager;
import com.cydaria.playback.PlayerService;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import app.http2.HttpUtils;
import ia.x0_2;
import app.ui3.NotificationManagerCompat;

public final class MediaSessionCallback extends MediaSessionCompat.Callback {
    public final PlayerNotificationManager manager;

    public MediaSessionCallback(PlayerNotificationManager playerNotificationManager) {
        this.manager = playerNotificationManager;
    }

    @Override
    public final void onPause() {
        super.onPause();
        PlayerNotificationManager notificationManager = this.manager;
        // Pause sends NotificationRefreshContinuation and does not depend on HttpUtils.player.
        d_2.A(c_2.t(notificationManager.service), notificationManager.service.dispatcher, new NotificationRefreshContinuation(notificationManager, null), 2);
    }

    @Override
    public final void onPlay() {
        super.onPlay();
        PlayerNotificationManager notificationManager = this.manager;
        // Play is built the same way as pause but sends NotificationRestartContinuation.
        d_2.A(c_2.t(notificationManager.service), notificationManager.service.dispatcher, new NotificationRestartContinuation(notificationManager, null), 2);
    }

    @Override
    public final void onSeekTo(long pos) {
        super.onSeekTo(pos);
        PlayerService player = HttpUtils.player;
        PlayerNotificationManager notificationManager = this.manager;
        if (player != null) {
            x0_2 dispatcher = player.dispatcher;
            if (dispatcher != null) {
                // pos is carried into UpdateNotificationPositionContinuation, and this task is
                // handed over before the refresh task below.
                d_2.A(c_2.t(notificationManager.service), dispatcher, new UpdateNotificationPositionContinuation(notificationManager, pos, null), 2);
            }
        }

        NotificationManagerCompat notificationManagerCompat = PlayerNotificationManager.notificationManagerCompat;
        notificationManager.getClass();
        // HttpUtils.player is read again instead of reused, and the refresh is passed on only when
        // this read and its dispatcher are both non-null.
        PlayerService currentPlayer = HttpUtils.player;
        if (currentPlayer != null) {
            x0_2 currentDispatcher = currentPlayer.dispatcher;
            if (currentDispatcher != null) {
                d_2.A(c_2.t(notificationManager.service), currentDispatcher, new NotificationRefresh(notificationManager, null), 2);
            }
        }

    }

    @Override
    public final void onSkipToNext() {
        super.onSkipToNext();
        PlayerNotificationManager notificationManager = this.manager;
        PlayerService service = notificationManager.service;
        PlayerService player = HttpUtils.player;
        if (player != null) {
            x0_2 dispatcher = player.dispatcher;
            if (dispatcher != null) {
                // Next-track sends FolderContents. With no player or dispatcher, the command does
                // nothing beyond the base call.
                d_2.A(c_2.t(service), dispatcher, new FolderContents(notificationManager, null), 2);
            }
        }

    }

    @Override
    public final void onSkipToPrevious() {
        super.onSkipToPrevious();
        PlayerNotificationManager notificationManager = this.manager;
        PlayerService service = notificationManager.service;
        PlayerService player = HttpUtils.player;
        if (player != null) {
            x0_2 dispatcher = player.dispatcher;
            if (dispatcher != null) {
                // Previous-track mirrors next-track but sends ClickListener.
                d_2.A(c_2.t(service), dispatcher, new ClickListener(notificationManager, null), 2);
            }
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        PlayerNotificationManager notificationManager = this.manager;
        // Stop sends PlaylistAdapter on the service's own dispatcher, with no null check on
        // HttpUtils.player.
        d_2.A(c_2.t(notificationManager.service), notificationManager.service.dispatcher, new PlaylistAdapter(notificationManager, null), 2);
    }
}
