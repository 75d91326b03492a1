/*
 * Calls exitFullscreen on the given MainActivity when run; both mode branches do the same thing,
 * so mode does not change the outcome.
 */
package app.ui.handlers;

import com.cydaria.MainActivity;

public final class MainRefreshRunnable implements Runnable {
   public final MainActivity activity;
   public final int mode;

   @Override
   public void run() {
      switch (mode) {
          case 0:
              this.activity.exitFullscreen();
              return;
          default:
              this.activity.exitFullscreen();
      }

   }

   public MainRefreshRunnable(MainActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }
}
