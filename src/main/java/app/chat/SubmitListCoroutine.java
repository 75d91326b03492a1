/*
 * Carries a view model and a list of tracks into a two-argument suspendable block whose body runs
 * once, handing the list to the view model's j method and finishing with the unit value without
 * suspending.
 */
package app.chat;

import java.util.List;

import app.util.AppUtils;

public final class SubmitListCoroutine extends t9.h_2 implements z9.p_2 {
    public final androidx.lifecycle.n0_2 viewModel;

    public final List tracks;

    public SubmitListCoroutine(androidx.lifecycle.n0_2 viewModel, List list, r9.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.tracks = list;
    }

    @Override
    public final r9.d_2 create(Object value, r9.d_2 completion) {
        return new SubmitListCoroutine(this.viewModel, this.tracks, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh copy through create so each call starts from its own instance, then runs
        // the body directly; the body's return value is dropped and unit is returned instead.
        SubmitListCoroutine coroutine = (SubmitListCoroutine) create((ia.z_2) p1, (r9.d_2) p2);
        n9.w_2 unitResult = n9.w_2.a;
        coroutine.invokeSuspend(unitResult);
        return unitResult;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        s9.a_2 suspendedMarker = s9.a_2.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailed(value);
        this.viewModel.j(this.tracks);
        n9.w_2 unitResult = n9.w_2.a;
        return unitResult;
    }
}
