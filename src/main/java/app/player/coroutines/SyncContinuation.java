/*
 * Keeps the suspension state for PlayerFragment.sync. invokeSuspend stores the incoming result,
 * sets the top bit of label and calls sync again with this same object, so sync can carry on from
 * the recorded label.
 */
package app.player.coroutines;

import com.cydaria.gui.mediabrowser.PlayerFragment;

@v7.e_2(c = "com.cydaria.gui.mediabrowser.PlayerFragment", f = "PlayerFragment.kt", l = {1132, 1133}, m = "sync")
public final class SyncContinuation extends v7.c_2 {
  public PlayerFragment fragment;
  public Object result;
  public int label;
  public final PlayerFragment owner;

  public SyncContinuation(PlayerFragment owner, t7.d_2<? super SyncContinuation> completion) {
    super((t7.d_2) completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit tells sync that it is being resumed
    this.label |= 0x80000000;
    return this.owner.sync(this);
  }
}
