/*
 * Checks whether the application's main activity exists and is neither finishing nor destroyed;
 * only then does it fetch that activity again and assert it is non-null.
 */
package app.player.coroutines;

import android.app.Activity;

import com.cydaria.BaseApplication;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityCheckRunnable implements Runnable {
    /**
     * Shared instance; the class holds no fields of its own, so one object can serve every caller.
     */
    public static final ActivityCheckRunnable instance = new ActivityCheckRunnable();


    @Override
    public final void run() {
        BaseApplication.AnalyticsLogger logger = BaseApplication.analyticsHelper;
        Activity activity = BaseApplication.getMainActivity();
        boolean isAlive;
        // isAlive is true only for a non-null activity that is neither finishing nor destroyed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            isAlive = true;
        } else {
            isAlive = false;
        }

        if (isAlive) {
            Activity current = BaseApplication.getMainActivity();
            Intrinsics.checkNotNull(current);
        }

    }
}
