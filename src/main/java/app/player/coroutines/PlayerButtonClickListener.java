/*
 * Click listener for two player fragment buttons. Type 0 launches the playback-start coroutine on
 * the player service's dispatcher within the fragment's view lifecycle scope, and it does nothing
 * when no service or dispatcher exists. Any other type opens the equalizer screen from the
 * fragment's host activity.
 */
package app.player.coroutines;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.cydaria.gui.equalizer.EqActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;
import app.playback.PlayerBridge;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerButtonClickListener implements View.OnClickListener {
    public final int type;
    public final PlayerFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                PlayerFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                // Both the service and its dispatcher must be present, or the click does nothing.
                if (service != null) {
                    kotlinx.coroutines.CoroutineDispatcher scope = service.dispatcher;
                    if (scope != null) {
                        LifecycleOwner owner = fragment.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner), scope, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> PlaybackStartCoroutineKt.playbackStart(fragment, c));
                    }
                }
                break;
            }
            default: {
                Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // getActivity is null when the fragment is detached; the equalizer is then not
                // opened.
                Context context = fragment.getActivity();
                if (context != null) {
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, as the assertion message below
                    // records.
                    Intent intent = (new Intent(context, EqActivity.class)).setFlags(268435456);
                    Intrinsics.checkNotNullExpressionValue(intent, "Intent(context, EqActivi\u2026t.FLAG_ACTIVITY_NEW_TASK)");
                    context.startActivity(intent);
                }
            }
        }

    }

    public PlayerButtonClickListener(PlayerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
