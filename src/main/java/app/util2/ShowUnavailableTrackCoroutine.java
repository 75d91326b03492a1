/*
 * Shows the unavailable-track message on the current activity through DialogUtils, packaged as a
 * two-argument suspendable block that holds no state.
 */
package app.util2;

import app.player.DialogUtils;
import app.util.AppUtils;
import freemusic.player.R;

public final class ShowUnavailableTrackCoroutine extends t9.h_2 implements z9.p_2 {
    public ShowUnavailableTrackCoroutine(r9.d_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final r9.d_2 create(Object value, r9.d_2 completion) {
        return new ShowUnavailableTrackCoroutine(completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ia.z_2 scope = (ia.z_2) p1;
        r9.d_2 continuation = (r9.d_2) p2;
        // Constructs the new instance directly rather than through create; with no captured state
        // both produce an equivalent instance.
        ShowUnavailableTrackCoroutine coroutine = new ShowUnavailableTrackCoroutine(continuation);
        n9.w_2 unitResult = n9.w_2.a;
        coroutine.invokeSuspend(unitResult);
        return unitResult;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        s9.a_2 suspendedMarker = s9.a_2.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailed(value);
        DialogUtils.showOnCurrentActivity(R.string.unavaliable_track);
        n9.w_2 unitResult = n9.w_2.a;
        return unitResult;
    }
}
