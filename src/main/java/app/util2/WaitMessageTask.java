/*
 * Shows a fixed English wait message through DialogUtils.showToastText for the stored Context.
 * invoke makes a new task through create and runs invokeSuspend on it directly, returning n9.w_2.a
 * whatever invokeSuspend returns.
 */
package app.util2;

import android.content.Context;

import app.player.DialogUtils;

public final class WaitMessageTask extends t9.h_2 implements z9.p_2 {

    public final Context context;

    public WaitMessageTask(Context context, r9.d_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final r9.d_2 create(Object obj, r9.d_2 continuation) {
        return new WaitMessageTask(context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ia.z_2 scope = (ia.z_2) obj;
        r9.d_2 continuation = (r9.d_2) obj2;
        WaitMessageTask task = (WaitMessageTask) create(scope, continuation);
        n9.w_2 unit = n9.w_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s9.a_2 singletons = s9.a_2.COROUTINE_SUSPENDED;
        pb.b_2.d0(obj);
        // The text is written out here rather than taken from string resources, unlike the toast
        // that DownloadWaitToast shows.
        DialogUtils.showToastText(context, "Please wait till other file will be downloaded.");
        return n9.w_2.a;
    }
}
