/*
 * Click listener for a player fragment's transport buttons: type 0 starts the playback-toggle
 * coroutine and any other type starts the skip coroutine. Both branches need a bound player
 * service that exposes a dispatcher; if either is missing, the click does nothing. The coroutine
 * runs on the service's dispatcher but inside the fragment's view lifecycle scope, so it is
 * cancelled when the fragment's view goes away.
 */
package app.player.coroutines;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.playback.PlayerBridge;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerActionClickListener implements View.OnClickListener {
    /**
     * Chooses the action; only 0 toggles playback, and every other value skips.
     */
    public final int type;
    public final PlayerFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                PlayerFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                // Without a bound service there is nothing to toggle, so the click is ignored.
                if (service == null) {
                    break;
                }

                // The service's dispatcher sets the thread the coroutine runs on; the fragment
                // lifecycle only sets when it is cancelled.
                kotlinx.coroutines.CoroutineDispatcher scope = service.dispatcher;
                if (scope != null) {
                    LifecycleOwner owner = fragment.getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner), scope, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> PlaybackToggleCoroutineKt.playbackToggle(fragment, c));
                }
                break;
            }
            default: {
                PlayerFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                if (service != null) {
                    kotlinx.coroutines.CoroutineDispatcher scope = service.dispatcher;
                    if (scope != null) {
                        LifecycleOwner owner = fragment.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                        // Same guards and scope as type 0; only the launched coroutine differs.
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner), scope, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> PlaybackSkipCoroutineKt.playbackSkip(fragment, c));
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
