/*
 * Decides whether work that needs a non-roaming network may run, using the networkTracker from
 * TrackerFactory. matchesCriteria selects specs with NetworkType.NOT_ROAMING, and isConstrained
 * judges each NetworkState.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import model.WorkSpec;

import executor.TaskExecutor;
import work.Logger2;
import work.NetworkType;
import constraints.NetworkState;
import trackers.TrackerFactory;

public final class NetworkNotRoamingController extends ConstraintController {
    public static final String TAG = Logger2.createTag("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(TrackerFactory.getInstance(context, taskExecutor).networkTracker);
    }

    @Override // app.work.constraints.ConstraintController
    public final boolean matchesCriteria(WorkSpec workSpec) {
        return workSpec.constraints.networkType == NetworkType.NOT_ROAMING;
    }

    @Override // app.work.constraints.ConstraintController
    public final boolean isConstrained(Object obj) {
        NetworkState networkState = (NetworkState) obj;
        // Below API 24 only the connection itself can be checked.
        if (Build.VERSION.SDK_INT < 24) {
            Logger2.get().debug();
            return !networkState.isConnected;
        } else if (!networkState.isConnected || !networkState.isNotRoaming) {
            return true;
        } else {
            return false;
        }
    }
}
