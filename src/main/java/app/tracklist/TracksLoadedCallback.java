/*
 * Receives a playlist's tracks from PlaylistUtil and converts them to the app.youtube track type.
 * It then posts an UpdateTracksRunnable to the main thread, which shows and fills the list.
 */
package app.tracklist;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import model.Track;
import app.playlist.PlaylistUtil;

import java.util.ArrayList;
import java.util.List;

public final class TracksLoadedCallback implements PlaylistUtil.PlaylistCallback {
    public final HomeFragment.TrackAdapter adapter;
    public final RecyclerView recyclerView;
    public final View view;

    public TracksLoadedCallback(RecyclerView recyclerView, View view, HomeFragment.TrackAdapter trackAdapter) {
        this.recyclerView = recyclerView;
        this.view = view;
        this.adapter = trackAdapter;
    }

    @Override
    public final void onPlaylistUpdated(long j, String str, List<Track> list) {
        // A null or empty list posts nothing, so the list and its companion view keep their
        // current visibility and contents.
        if (list != null && list.size() > 0) {
            ArrayList<app.youtube.Track> youTubeTracks = Track.Companion.convert(list);
            // Views may only be changed on the main thread, so the update goes through a
            // main-looper Handler.
            new Handler(Looper.getMainLooper()).post(new UpdateTracksRunnable(this.recyclerView, this.view, this.adapter, j, youTubeTracks));
        }
    }
}
