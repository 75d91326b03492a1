package app.player.coroutines;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.playback.PlayerBridge;
import app.playback.TurnOffSplitScreenAction;
import app.playback.TurnOnSplitScreenAction;
import async.CoroutineLauncher;
import async.ServiceDispatchers;
import async.ServiceScope;
import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;
import dispatchers.MainDispatcher;
import kotlin.jvm.internal.Intrinsics;
import scheduling.DefaultDispatcher;

/**
 * Type 0 launches playback work in the service's scope. Any other type toggles split screen.
 */
public final class PlayerControlClickListener implements View.OnClickListener {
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
                if (service != null) {
                    ServiceScope scope = service.scope;
                    if (scope != null) {
                        // getViewLifecycleOwner() throws when the fragment has no view, so this
                        // must run while the view exists.
                        LifecycleOwner owner = fragment.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                        CoroutineLauncher.launch(androidx.activity.k_2.m(owner), scope, new PlayerStartSuspend(fragment, null), 2);
                    }
                }
                break;
            }
            default: {
                PlayerFragment fragment = this.fragment;
                int flag = PlayerFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The action is chosen from the flag before it flips: off launches the turn-on
                // action, on launches the turn-off action.
                if (!Options.splitScreen) {
                    PlayerService service = PlayerBridge.currentService;
                    if (service != null) {
                        androidx.lifecycle.n_2 scope = androidx.activity.k_2.m(service);
                        DefaultDispatcher dispatcher = ServiceDispatchers.defaultDispatcher;
                        // The action runs on the main dispatcher, in a scope built from the
                        // service.
                        CoroutineLauncher.launch(scope, MainDispatcher.main, new TurnOnSplitScreenAction(null), 2);
                    }
                } else {
                    PlayerService service = PlayerBridge.currentService;
                    if (service != null) {
                        androidx.lifecycle.n_2 scope = androidx.activity.k_2.m(service);
                        DefaultDispatcher dispatcher = ServiceDispatchers.defaultDispatcher;
                        CoroutineLauncher.launch(scope, MainDispatcher.main, new TurnOffSplitScreenAction(null), 2);
                    }
                }

                Options options = Options.INSTANCE;
                // The flag flips and the button is refreshed even when no service exists and no
                // action was launched.
                Options.splitScreen = !Options.splitScreen;
                fragment.updateSplitScreenButton();
            }
        }

    }

    public PlayerControlClickListener(PlayerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
