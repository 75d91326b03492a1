/*
 * Touch listener whose action depends on type: type 0 asks a PlayerLockService to start
 * brightening, and any other type passes the event to a DoubleTapDetector's gesture detector.
 */
package app.player.coroutines;

import android.view.MotionEvent;
import android.view.View;

import app.norlalio.FloatingPlayer;
import app.seek.DoubleTapDetector;
import com.cydaria.gui.mediabrowser.PlayerLockService;
import kotlin.jvm.internal.Intrinsics;

/**
 * target must be a PlayerLockService for type 0 and a DoubleTapDetector for any other type, or
 * the cast throws.
 */
public final class PlayerTouchListener implements View.OnTouchListener {
    public final int type;
    /**
     * Untyped because it holds a different class for each type.
     */
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.type) {
            case 0: {
                PlayerLockService service = (PlayerLockService) this.target;
                Intrinsics.checkNotNullParameter(service, "this$0");
                // Called for every touch event (down, move and up alike), not only once per
                // gesture.
                service.startBrightening();
                break;
            }
            default: {
                DoubleTapDetector playerView = (DoubleTapDetector) this.target;
                Intrinsics.checkNotNullParameter(playerView, "$doubleTapPlayerView");
                // The detector gets the raw event stream, so it can tell taps and double taps
                // apart across events.
                playerView.getGestureDetector().onTouchEvent(event);
            }
        }

        // Always returning true consumes every event, so the view and its parents do no further
        // handling of the touch.
        return true;
    }

    public PlayerTouchListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
