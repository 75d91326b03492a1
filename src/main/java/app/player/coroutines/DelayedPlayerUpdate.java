package app.player.coroutines;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchRunnable2;
import app.dispatch2.TrackDispatchRunnable;
import app.playback.PlayerBridge;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;
import kotlin.jvm.internal.Intrinsics;
import model.Track;

/**
 * Reads the service's current track on the calling thread and posts the follow-up to the main
 * looper. Mode 0 and 1 pass the Track; any other mode passes its id.
 */
public final class DelayedPlayerUpdate implements Runnable {
    public final int mode;
    public final PlayerFragment playerFragment;

    @Override
    public final void run() {
        PlayerFragment fragment;
        switch (this.mode) {
            case 0: {
                fragment = this.playerFragment;
                int flag = PlayerFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                // With no service the track is null, and it is still posted.
                Track track = service != null ? service.currentTrack : null;
                // Binding to the main looper keeps fragment work on the UI thread even when run()
                // is called from an executor.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new TrackDispatchRunnable(track, fragment, 4));
                break;
            }
            case 1: {
                fragment = this.playerFragment;
                int flag = PlayerFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                Track track = service != null ? service.currentTrack : null;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new DispatchRunnable2(track, fragment, 4));
                break;
            }
            default: {
                fragment = this.playerFragment;
                int flag = PlayerFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PlayerService service = PlayerBridge.currentService;
                Track track;
                long trackId;
                if (service != null && (track = service.currentTrack) != null) {
                    trackId = track.id;
                } else {
                    // -1 stands for no service or no current track, and it is passed on as is.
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
