/*
 * Long-click listener for a PlayerFragment whose two type branches do the same thing: each checks
 * the fragment, calls nextAndVibro on it and returns true, marking the long click as handled. The
 * check throws if the fragment given to the constructor was null.
 */
package app.player.coroutines;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.cydaria.gui.mediabrowser.PlayerFragment;

public final class PlayerLongClickListener implements View.OnLongClickListener {
  public final int type;
  public final PlayerFragment fragment;

  public PlayerLongClickListener(PlayerFragment instance, int type)
  {
    this.type = type;
    this.fragment = instance;
  }

  @Override
  public final boolean onLongClick(View view) {
    switch(this.type) {
      case 0: {
        PlayerFragment owner = this.fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.nextAndVibro();
        return true;
      }
      default: {
        PlayerFragment owner = this.fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.nextAndVibro();
        return true;
      }
    }
  }
}
