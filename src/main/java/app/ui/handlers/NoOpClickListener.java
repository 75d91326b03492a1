/*
 * Click listener with two shared instances that differ only by mode. onClick has no branch that
 * acts, for mode 0, mode 1 or any other value.
 */
package app.ui.handlers;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener SETTINGS_INSTANCE = new NoOpClickListener(0);
    public static final NoOpClickListener PLAYER_INSTANCE = new NoOpClickListener(1);
    public final int mode;

   public NoOpClickListener(int mode) {
      this.mode = mode;
   }

   // Clicks are consumed without any action.
   @Override
   public void onClick(View view) {
      switch (mode) {
          case 0:
          case 1:
      }
   }
}
