/*
 * Runs the activity's one-time component callback once a context becomes available. The injected
 * flag is set before execute is called, so later context callbacks, or a re-entrant call, skip the
 * work. The generated component must implement ActionCallback, or the cast throws.
 */
package app.ui.handlers;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.cydaria.Hilt_MainActivity;
import com.cydaria.MainActivity;

public final class ActivityInjectionCallback implements OnContextAvailableListener {

    public final Hilt_MainActivity activity;

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_MainActivity hiltActivity = activity;
        if (!hiltActivity.injected) {
            hiltActivity.injected = true;
            ActionCallback callback = (ActionCallback) hiltActivity.generatedComponent();
            MainActivity mainActivity = (MainActivity) hiltActivity;
            callback.execute();
        }
    }

    public ActivityInjectionCallback(Hilt_MainActivity activity) {
        this.activity = activity;
    }
}
