/*
 * Deferred UI work packed into one Runnable, with caseId choosing the action and three untyped
 * fields cast to its arguments. Case 1 requests the playlist from the language cache path and
 * hands the recycler view, view and track adapter to a TracksLoadedCallback. Any other caseId
 * writes position and duration text into the web player's two text views.
 */
package app.dispatch;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.norlalio.WebPlayerBridge;
import app.playlist.PlaylistUtil;
import app.tracklist.HomeFragment;
import app.tracklist.TracksLoadedCallback;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUpdateRunnable implements Runnable {
    public final int caseId;
    public final Object first;
    public final Object second;
    public final Object third;

    public ViewUpdateRunnable(Object obj, Object obj2, Object obj3, int caseId) {
        this.caseId = caseId;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            // Case 0 (Room's query-callback notice, with no caller) was removed: its Room internals are not exposed.
            case 1: {
                RecyclerView recyclerView = (RecyclerView) this.first;
                View view = (View) this.second;
                HomeFragment.TrackAdapter trackAdapter = (HomeFragment.TrackAdapter) this.third;
                String[] strArr = HomeFragment.Companion.getImageUrls();
                // The view in second is not null-checked, unlike the recycler view and adapter, so
                // it reaches the callback as given.
                Intrinsics.checkNotNullParameter(recyclerView, "$downloadTracksRecyclerView");
                Intrinsics.checkNotNullParameter(trackAdapter, "$downloadTracksAdapter");
                PlaylistUtil playlistUtil = PlaylistUtil.INSTANCE;
                // The request is keyed by the cache path from getLanguageCachePath, and the loaded
                // tracks arrive through the callback rather than being returned here.
                playlistUtil.requestPlaylist(playlistUtil.getLanguageCachePath(), new TracksLoadedCallback(recyclerView, view, trackAdapter));
                return;
            }
            // Every caseId other than 1, including 0, lands here. first must be the bridge, and
            // second and third the position and duration strings.
            default: {
                WebPlayerBridge webPlayerBridge = (WebPlayerBridge) this.first;
                String str = (String) this.second;
                String str2 = (String) this.third;
                int defaultValue = WebPlayerBridge.defaultValue;
                Intrinsics.checkNotNullParameter(webPlayerBridge, "this$0");
                Intrinsics.checkNotNullParameter(str, "$positionText");
                Intrinsics.checkNotNullParameter(str2, "$durationText");
                // Both text views must exist: checkNotNull throws if the player lacks one. The
                // position text is set before the duration view is checked.
                TextView textViewPosition = webPlayerBridge.getYtPlayer().getTextViewPosition();
                Intrinsics.checkNotNull(textViewPosition);
                textViewPosition.setText(str);
                TextView textViewDuration = webPlayerBridge.getYtPlayer().getTextViewDuration();
                Intrinsics.checkNotNull(textViewDuration);
                textViewDuration.setText(str2);
                return;
            }
        }
    }
}
