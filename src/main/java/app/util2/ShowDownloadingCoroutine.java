/*
 * Shows the downloading-please-wait toast, run as a two-argument suspendable block over the given
 * Context. invoke makes a fresh instance through create and runs its body at once, returning unit;
 * the body never suspends.
 */
package app.util2;

import android.content.Context;

import app.player.DialogUtils;
import app.util.AppUtils;
import freemusic.player.R;

public final class ShowDownloadingCoroutine extends t9.h_2 implements z9.p_2 {
    public final Context context;

    public ShowDownloadingCoroutine(Context context, r9.d_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final r9.d_2 create(Object value, r9.d_2 completion) {
        return new ShowDownloadingCoroutine(this.context, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ShowDownloadingCoroutine coroutine = (ShowDownloadingCoroutine) create((ia.z_2) p1, (r9.d_2) p2);
        n9.w_2 unitResult = n9.w_2.a;
        coroutine.invokeSuspend(unitResult);
        return unitResult;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        s9.a_2 suspendedMarker = s9.a_2.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailed(value);
        int windowType = DialogUtils.overlayWindowType;
        // Takes a string resource id, and showShortToast expects the id before the context.
        DialogUtils.showShortToast(R.string.downloading_please_wait, this.context);
        n9.w_2 unitResult = n9.w_2.a;
        return unitResult;
    }
}
