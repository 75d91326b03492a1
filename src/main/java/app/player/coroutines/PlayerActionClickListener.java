package app.player.coroutines;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.playback.PlayerBridge;
import async.CoroutineLauncher;
import async.ServiceScope;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;
import kotlin.jvm.internal.Intrinsics;

/**
 * Type 0 launches the playback toggle and any other type the skip, both in the service's scope.
 */
public final class PlayerActionClickListener implements View.OnClickListener {
    public final int type;
    public final PlayerFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                PlayerFragment fragment = this.fragment;
                int flag = PlayerFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                // Both branches drop the tap when there is no service or it has no scope. The
                // early break and the nested check behave the same way.
                if (service == null) {
                    break;
                }

                ServiceScope scope = service.scope;
                if (scope != null) {
                    // getViewLifecycleOwner() throws when the fragment has no view, so the click
                    // must arrive while the view exists.
                    LifecycleOwner owner = fragment.getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                    CoroutineLauncher.launch(androidx.activity.k_2.m(owner), scope, new PlaybackToggleCoroutine(fragment, null), 2);
                }
                break;
            }
            default: {
                PlayerFragment fragment = this.fragment;
                int flag = PlayerFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                if (service != null) {
                    ServiceScope scope = service.scope;
                    if (scope != null) {
                        LifecycleOwner owner = fragment.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                        CoroutineLauncher.launch(androidx.activity.k_2.m(owner), scope, new PlaybackSkipCoroutine(fragment, null), 2);
                    }
                }
            }
        }

    }

    public PlayerActionClickListener(PlayerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
