/*
 * Click listener with two shared instances. Mode 0 ignores the click. Any other mode asks the main
 * activity to show its overlay-permission prompt.
 */
package app.ui.handlers;

import android.view.View;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

import java.util.Objects;

public final class PlayerStateClickListener implements View.OnClickListener {
    public static final PlayerStateClickListener SETTINGS_INSTANCE = new PlayerStateClickListener(0);
    public static final PlayerStateClickListener PLAYER_INSTANCE = new PlayerStateClickListener(1);
    public final int mode;

   public PlayerStateClickListener(int mode) {
      this.mode = mode;
   }

   @Override
   public void onClick(View view) {
      switch (mode) {
          case 0:
              return;
          default:
              MainActivity mainActivity = BaseApplication.mainActivity;
              // BaseApplication.mainActivity is read on each click, and the prompt is skipped
              // while it is null, finishing or destroyed, so a click on a stale view does nothing.
              if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                  Objects.requireNonNull(mainActivity);
                  mainActivity.showOverlayPermissionPrompt();
              }
      }

   }
}
