/*
 * Suspend block used by PlayerFragment's sync. When run, it calls PlayerFragment.updateProgress
 * with the fragment and time it was built with, then returns r7.g_2.a without suspending.
 */
package app.player.coroutines;

import com.cydaria.gui.mediabrowser.PlayerFragment;

@v7.e_2(c = "com.cydaria.gui.mediabrowser.PlayerFragment$sync$2", f = "PlayerFragment.kt", l = {}, m = "invokeSuspend")
public final class SyncLambda extends v7.h_2 implements z7.p_2 {
  public final PlayerFragment fragment;
  public final long time;

  public SyncLambda(PlayerFragment fragment, long time, t7.d_2<? super SyncLambda> completion) {
    super(2, (t7.d_2) completion);
    this.fragment = fragment;
    this.time = time;
  }

  @Override
  public final t7.d_2<r7.g_2> create(Object value, t7.d_2<?> completion) {
    // Each completion gets a fresh copy holding the same fragment and time, so one instance can be
    // started more than once.
    return (t7.d_2<r7.g_2>) (t7.d_2) new SyncLambda(this.fragment, this.time, (t7.d_2) completion);
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    // The new copy runs at once with r7.g_2.a as input, and r7.g_2.a is returned whatever that run
    // yields.
    SyncLambda lambda = (SyncLambda) (Object) this.create((i8.z_2) scope, (t7.d_2) completion);
    r7.g_2 unit = r7.g_2.a;
    lambda.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    u7.a_2 suspended = u7.a_2.COROUTINE_SUSPENDED;
    androidx.activity.k_2.v(result);
    PlayerFragment.updateProgress(this.fragment, this.time);
    return r7.g_2.a;
  }
}
