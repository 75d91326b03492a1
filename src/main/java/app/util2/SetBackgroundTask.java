/*
 * Sets a Drawable as the background of an Activity window's decor view. invoke copies the task
 * through create, keeping the same activity and drawable, runs invokeSuspend on the copy once and
 * returns n9.w_2.a.
 */
package app.util2;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public final class SetBackgroundTask extends t9.h_2 implements z9.p_2 {

    public final Activity activity;
    public final Drawable drawable;

    public SetBackgroundTask(Activity activity, Drawable drawable, r9.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public final r9.d_2 create(Object obj, r9.d_2 continuation) {
        return new SetBackgroundTask(activity, drawable, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ia.z_2 scope = (ia.z_2) obj;
        r9.d_2 continuation = (r9.d_2) obj2;
        SetBackgroundTask task = (SetBackgroundTask) create(scope, continuation);
        n9.w_2 unit = n9.w_2.a;
        task.invokeSuspend(unit);
        return unit;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        s9.a_2 singletons = s9.a_2.COROUTINE_SUSPENDED;
        pb.b_2.d0(obj);
        // The background goes on the decor view, the top-level view of the window, so it sits
        // behind all of the activity's content views rather than one of them.
        activity.getWindow().getDecorView().setBackground(drawable);

        return n9.w_2.a;
    }
}
