/*
 * Shared stateless listener, used through instance, that asks the main activity to update its
 * floating player whenever a watched view's bottom edge moves.
 */
package app.player.coroutines;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
  public static final LayoutChangeListener instance;

  static {
    instance = new LayoutChangeListener();
  }

  @Override
  public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    MainActivity mainActivity = BaseApplication.mainActivity;
    // Only the bottom edge counts. For example, bottom going from 1200 to 1080 triggers an update,
    // while a horizontal shift with the same bottom does not.
    if(bottom != oldBottom) {
      // A missing, finishing or destroyed activity is skipped, so no update reaches an activity
      // that is going away.
      if(mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
        Intrinsics.checkNotNull(mainActivity);
        mainActivity.updateFloatingPlayer();
      }
    }
  }
}
