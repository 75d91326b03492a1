/*
 * Holds one Activity reference beside a class-wide granted flag.
 */
package app.ui.handlers;

import android.app.Activity;

public final class ActivityHolder {
   public static boolean granted;
   public final Activity activity;

   public ActivityHolder(Activity activity) {
      this.activity = activity;
   }
}
