/*
 * Shows a short toast with the downloading_please_wait string resource for the stored Context.
 * invoke builds a fresh copy through create and runs invokeSuspend on it at once, returning
 * n9.w_2.a whatever that call returns.
 */
package app.util2;

import android.content.Context;

import app.player.DialogUtils;
import freemusic.player.R;

public final class DownloadWaitToast extends t9.h_2 implements z9.p_2 {

    public final Context context;

    public DownloadWaitToast(Context context, r9.d_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final r9.d_2 create(Object obj, r9.d_2 continuation) {
        return new DownloadWaitToast(context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ia.z_2 scope = (ia.z_2) obj;
        r9.d_2 continuation = (r9.d_2) obj2;
        DownloadWaitToast waitToast = (DownloadWaitToast) create(scope, continuation);
        n9.w_2 unit = n9.w_2.a;
        waitToast.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s9.a_2 singletons = s9.a_2.COROUTINE_SUSPENDED;
        // pb.b_2.d0 receives the incoming object before the toast is shown; the method then
        // returns the same n9.w_2.a value that invoke returns.
        pb.b_2.d0(obj);
        DialogUtils.showShortToast(R.string.downloading_please_wait, context);
        return n9.w_2.a;
    }
}
