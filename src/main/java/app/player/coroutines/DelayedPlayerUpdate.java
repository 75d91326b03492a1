/*
 * Reads the player service's current track, then posts follow-up work for a player fragment to the
 * main thread, choosing the follow-up by mode. Mode 0 posts a TaskRunnable and mode 1 a
 * DispatchRunnable2, each built from the track object. Any other mode reduces the track to its id
 * and posts a ShowPlaylistDialogRunnable. Because the lookup happens in run and only the follow-up
 * is posted, run can be called on a background thread; the playlist menu does this with mode 2.
 */
package app.player.coroutines;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchRunnable2;
import app.dispatch2.TaskRunnable;
import app.playback.PlayerBridge;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;
import kotlin.jvm.internal.Intrinsics;
import app.track.TrackEntry;

public final class DelayedPlayerUpdate implements Runnable {
    /**
     * Selects the branch in run; 0 and 1 have their own cases, and every other value takes the
     * playlist-dialog path.
     */
    public final int mode;
    public final PlayerFragment playerFragment;

    @Override
    public final void run() {
        PlayerFragment fragment;
        switch (this.mode) {
            case 0: {
                fragment = this.playerFragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                // track is null when no player service is bound; the null is passed on as is to
                // the posted runnable.
                TrackEntry track = service != null ? service.getCurrentTrack() : null;
                // A Handler on the main looper moves the follow-up onto the UI thread, whatever
                // thread run was called on.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new TaskRunnable(fragment, track, 4));
                break;
            }
            case 1: {
                fragment = this.playerFragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                TrackEntry track = service != null ? service.getCurrentTrack() : null;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new DispatchRunnable2(track, fragment, 4));
                break;
            }
            default: {
                fragment = this.playerFragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                TrackEntry track;
                long trackId;
                if (service != null && (track = service.getCurrentTrack()) != null) {
                    trackId = track.getId();
                } else {
                    // -1 is passed on when there is no service or no current track, so the dialog
                    // runnable always gets a long.
                    trackId = -1L;
                }

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new ShowPlaylistDialogRunnable(fragment, trackId));
            }
        }

    }

    public DelayedPlayerUpdate(PlayerFragment fragment, int mode) {
        this.mode = mode;
        this.playerFragment = fragment;
    }
}
