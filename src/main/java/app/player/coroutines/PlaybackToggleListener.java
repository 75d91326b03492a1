package app.player.coroutines;

import android.view.View;

import com.cydaria.playback.PlayerService;

import app.norlalio.FloatingPlayer;

/**
 * Shared stateless listener. It opens the floating player full screen and does nothing when no
 * session exists.
 */
public final class PlaybackToggleListener implements View.OnClickListener {
  public static final PlaybackToggleListener instance;

  static {
    instance = new PlaybackToggleListener();
  }

  @Override
  public final void onClick(View view) {
    FloatingPlayer session = PlayerService.currentSession;
    if(session != null) {
      session.openFullScreen(true, true);
    }
  }
}
