/*
 * Runs one of two hide actions on the app's main activity, chosen by the mode given at
 * construction: mode 0 calls hideFloatingView(false), and any other mode calls hideFloatingPlayer.
 * Both branches read BaseApplication.mainActivity when run, not when built. They skip the call
 * while that activity is null, finishing or destroyed, so a late post does nothing.
 */
package app.ui.handlers;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

import java.util.Objects;

public final class ActivityActionRunnable implements Runnable {
    public static final ActivityActionRunnable MAIN_INSTANCE = new ActivityActionRunnable(0);
    public static final ActivityActionRunnable PLAYER_INSTANCE = new ActivityActionRunnable(1);
    public final int mode;

   public ActivityActionRunnable(int mode) {
      this.mode = mode;
   }

   @Override
   public void run() {
      switch (mode) {
          case 0: {
              MainActivity mainActivity = BaseApplication.mainActivity;
              if (mainActivity != null && !(mainActivity.isFinishing() || mainActivity.isDestroyed())) {
                  mainActivity.hideFloatingView(false);
              }
              return;
          }
          default: {
              MainActivity mainActivity = BaseApplication.mainActivity;
              if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                  Objects.requireNonNull(mainActivity);
                  mainActivity.hideFloatingPlayer();
              }
          }
      }

   }
}
