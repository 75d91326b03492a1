/*
 * Runs one of three actions on the FloatingPlayer in PlayerService.currentSession, chosen by mode.
 * Mode 0 calls updateLayout(true). Mode 1 hides the ExoPlayer view and shows the view returned by
 * getYoutubePlayerContainer. Mode 2 does nothing. Every lookup is null-checked, so running with no
 * session changes nothing.
 */
package app.ui.handlers;

import android.view.View;

import com.cydaria.playback.PlayerService;
import com.google.android.exoplayer2.ui.PlayerView;

import app.norlalio.FloatingPlayer;

public final class PlayerViewRunnable implements Runnable {
    public static final PlayerViewRunnable PLAYBACK_INSTANCE = new PlayerViewRunnable(0);
    public static final PlayerViewRunnable VIEW_INSTANCE = new PlayerViewRunnable(1);
    public static final PlayerViewRunnable OPTIONS_INSTANCE = new PlayerViewRunnable(2);
    public final int mode;

   public PlayerViewRunnable(int mode) {
      this.mode = mode;
   }

   @Override
   public void run() {
      switch (mode) {
          case 0: {
              FloatingPlayer player = PlayerService.currentSession;
              if (player != null) {
                  player.updateLayout(true);
              }
              return;
          }
          case 1: {
              // Hide the ExoPlayer view and show the YouTube container instead.
              FloatingPlayer player = PlayerService.currentSession;
              View container = null;
              PlayerView playerView;
              if (player != null) {
                  playerView = player.getExoPlayerView();
              } else {
                  playerView = null;
              }

              if (playerView != null) {
                  // GONE also removes the view from layout, so it no longer takes space.
                  playerView.setVisibility(View.GONE);
              }

              // The session and the container are looked up and null-checked apart from the hide
              // step, so a missing view skips only its own visibility change.
              FloatingPlayer currentPlayer = PlayerService.currentSession;
              if (currentPlayer != null) {
                  container = currentPlayer.getYoutubePlayerContainer();
              }

              if (container != null) {
                  container.setVisibility(View.VISIBLE);
              }
              return;
          }
          default:
              return;
      }

   }
}
