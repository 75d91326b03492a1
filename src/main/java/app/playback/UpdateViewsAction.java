/*
 * Switches the playback UI toward the youtubeContainer, inside a coroutine body that never
 * suspends and finishes with Unit. The floating player view is made visible only when
 * BaseApplication.mainActivity is not visible. The overlay controller's ExoPlayer view is then
 * hidden and its youtubeContainer shown. All state comes from static fields on BaseApplication and
 * PlayerService.
 */
package app.playback;

import android.view.View;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.playback.PlayerService;
import com.google.android.exoplayer2.ui.PlayerView;

import app.floating.FloatingPlayer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.util.AppUtils;

public final class UpdateViewsAction extends SuspendLambda implements Function2 {
    public UpdateViewsAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UpdateViewsAction(completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        UpdateViewsAction action = (UpdateViewsAction) this.create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        // The return value of invokeSuspend is dropped, and invoke returns Unit itself.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailed(result);
        boolean firstLaunch = BaseApplication.isFirstLaunch;
        View youtubeContainer = null;
        // visible starts as false, so a null activity counts as not visible. The branch below then
        // finds no floating player and changes nothing.
        boolean visible = false;
        MainActivity activity = BaseApplication.mainActivity;
        if (activity != null) {
            visible = activity.visible;
        }

        if (!visible) {
            // mainActivity is read again here instead of reusing the earlier value.
            MainActivity currentActivity = BaseApplication.mainActivity;
            View floatingPlayer;
            if (currentActivity != null) {
                floatingPlayer = currentActivity.floatingPlayer;
            } else {
                floatingPlayer = null;
            }

            if (floatingPlayer != null) {
                floatingPlayer.setVisibility(View.VISIBLE);
            }
        }

        int overlayWindowType = PlayerService.overlayWindowType;
        FloatingPlayer overlay = PlayerService.overlayController;
        PlayerView exoPlayerView;
        // Each overlay view changes only when both the controller and that view are non-null. The
        // hide step and the show step are checked separately, so either one can apply without the
        // other.
        if (overlay != null) {
            exoPlayerView = overlay.exoPlayerView;
        } else {
            exoPlayerView = null;
        }

        if (exoPlayerView != null) {
            exoPlayerView.setVisibility(View.GONE);
        }

        // The controller is read again before the container is shown, rather than reused from the
        // step above.
        overlay = PlayerService.overlayController;
        if (overlay != null) {
            youtubeContainer = overlay.youtubeContainer;
        }

        if (youtubeContainer != null) {
            youtubeContainer.setVisibility(View.VISIBLE);
        }

        // Unit is returned whether or not any view was changed.
        return Unit.INSTANCE;
    }
}
