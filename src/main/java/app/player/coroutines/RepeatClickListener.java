/*
 * Click listener for two player fragment buttons. Type 0 launches the favorite-toggle coroutine on
 * the IO pool, scoped to the fragment's view lifecycle. Any other type steps the shared
 * Options.repeat mode through a fixed cycle, saves the options file, refreshes the repeat button
 * and shows a toast naming the new mode. The toast is chosen from the value after the step, so it
 * always matches the button.
 */
package app.player.coroutines;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.util2.ThreadPools;
import app.playback.PlayerBridge;
import app.ui.DialogHelper;
import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import freemusic.player.R;
import kotlin.jvm.internal.Intrinsics;
import app.widget.OptionsStore;

public final class RepeatClickListener implements View.OnClickListener {
    public final int type;
    public final PlayerFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                PlayerFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                LifecycleOwner owner = fragment.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
                androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
                // The coroutine runs on ThreadPools.io and is cancelled when the fragment's view
                // is destroyed.
                kotlinx.coroutines.BuildersKt.launch(scope, ThreadPools.io, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> FavoriteToggleCoroutineKt.toggleFavorite(fragment, c));
                break;
            }
            default: {
                PlayerFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int repeat = Options.repeat;
                // The cycle is 0 to 2, 2 to 1, and any other value to 0; a value of 7, for
                // example, resets to 0.
                if (repeat == 0) {
                    Context context = fragment.getContext();
                    Options options = Options.INSTANCE;
                    Options.repeat = 2;
                    // The file is saved right after the new value is set, so the stored options
                    // match the in-memory ones.
                    OptionsStore.INSTANCE.saveOptionsFile(context);
                    if (PlayerBridge.currentService != null) {
                        // When a service is bound the same value is assigned again, so the result
                        // is the same with or without a service.
                        Options.repeat = 2;
                    }
                } else if (repeat == 2) {
                    Context context = fragment.getContext();
                    Options options = Options.INSTANCE;
                    Options.repeat = 1;
                    OptionsStore.INSTANCE.saveOptionsFile(context);
                    if (PlayerBridge.currentService != null) {
                        Options.repeat = 1;
                    }
                } else {
                    Context context = fragment.getContext();
                    Options options = Options.INSTANCE;
                    Options.repeat = 0;
                    OptionsStore.INSTANCE.saveOptionsFile(context);
                    if (PlayerBridge.currentService != null) {
                        Options.repeat = 0;
                    }
                }

                // The button is refreshed only after every branch has set the new mode.
                fragment.updateRepeatButton();
                FragmentActivity activity = fragment.getActivity();
                // Example: starting at 2, the step sets 1, so the repeat_all toast is shown.
                int newRepeat = Options.repeat;
                if (newRepeat == 0) {
                    DialogHelper helper = DialogHelper.INSTANCE;
                    // A detached fragment has no activity, and this assertion then throws.
                    Intrinsics.checkNotNull(activity);
                    DialogHelper.showShortToast(activity, R.string.repeat_off);
                } else if (newRepeat == 2) {
                    DialogHelper helper = DialogHelper.INSTANCE;
                    Intrinsics.checkNotNull(activity);
                    DialogHelper.showShortToast(activity, R.string.repeat_current);
                } else if (newRepeat == 1) {
                    DialogHelper helper = DialogHelper.INSTANCE;
                    Intrinsics.checkNotNull(activity);
                    DialogHelper.showShortToast(activity, R.string.repeat_all);
                }

                return;
            }
        }

    }

    public RepeatClickListener(PlayerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
