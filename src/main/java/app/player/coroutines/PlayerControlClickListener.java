/*
 * Click listener for player fragment controls. Type 0 launches the PlayerStartSuspend coroutine on
 * the player service's dispatcher within the fragment's view lifecycle scope. Any other type
 * toggles split screen. It reads the shared Options.splitScreen flag, launches the turn-on or
 * turn-off action on the main dispatcher in the service's own lifecycle scope, then flips the flag
 * and refreshes the fragment's icon. That scope keeps the action tied to the service's lifecycle
 * rather than the fragment's.
 */
package app.player.coroutines;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.playback.PlayerBridge;
import app.playback.TurnOffSplitScreenAction;
import app.playback.TurnOnSplitScreenAction;
import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerControlClickListener implements View.OnClickListener {
    public final int type;
    public final PlayerFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                PlayerFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                if (service != null) {
                    kotlinx.coroutines.CoroutineDispatcher scope = service.dispatcher;
                    // Nothing starts unless the service has a dispatcher; the coroutine then runs
                    // on that dispatcher.
                    if (scope != null) {
                        LifecycleOwner owner = fragment.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner), scope, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> PlayerStartSuspendKt.PlayerStartSuspend(fragment, c));
                    }
                }
                break;
            }
            default: {
                PlayerFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The action is chosen from the flag's value before it is flipped below: false
                // turns split screen on and true turns it off.
                if (!Options.splitScreen) {
                    PlayerService service = PlayerBridge.currentService;
                    if (service != null) {
                        // getLifecycleScope(service) means PlayerService is a LifecycleOwner, so
                        // the action is cancelled with the service, not with the fragment.
                        androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(service);
                        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TurnOnSplitScreenAction(null));
                    }
                } else {
                    PlayerService service = PlayerBridge.currentService;
                    if (service != null) {
                        androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(service);
                        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TurnOffSplitScreenAction(null));
                    }
                }

                Options options = Options.INSTANCE;
                // The flag flips even when no service is bound and no action was launched, so it
                // then changes without a matching action.
                Options.splitScreen = !Options.splitScreen;
                // The icon update comes after the flip, so it shows the new state.
                PlayerFragment.Companion.updateSplitScreenIcon(fragment);
            }
        }

    }

    public PlayerControlClickListener(PlayerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
