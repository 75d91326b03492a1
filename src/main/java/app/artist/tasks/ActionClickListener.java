/*
 * Handles two kinds of click, picked by kind. Kind 0 is an artists-tab chip: it switches
 * ArtistsTabFragment to mode 1, reloads it and moves the focused background onto this chip. Any
 * other kind is a tap on a HomeFragment track row. A track that is not downloading starts
 * download-progress tracking once storage read permission is held. A downloading one has the ids
 * of all downloading rows saved. Both coroutines live in the fragment's view lifecycle scope, so
 * they end with its view.
 */
package app.artist.tasks;

import app.util2.ThreadPools;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.youtube.Track;
import app.tracklist.HomeFragment;
import app.tracklist.DownloadIdsSaveTaskKt;
import app.tracklist.DownloadProgressTaskKt;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

import freemusic.player.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Picks the onClick branch; the three Object fields are cast to different types in each
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object view;
    public final Object extra;

    public ActionClickListener(Object target, Object view, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
        this.extra = extra;
    }

    @Override
    public final void onClick(View clickedView) {
        int kind = this.kind;
        if (kind != 0) {
            HomeFragment.TrackAdapter trackAdapter = (HomeFragment.TrackAdapter) this.target;
            HomeFragment.TrackViewHolder holder = (HomeFragment.TrackViewHolder) this.view;
            HomeFragment homeFragment = (HomeFragment) this.extra;
            // Read at click time, so a row moved since binding still maps to the right item; a
            // negative value means the holder is unbound and the click is dropped.
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }
            Track track = (Track) trackAdapter.getItems().get(position);
            // Only a track that both has a download state and is downloading skips ahead to the
            // save branch.
            if (!track.hasDownloadState() || !track.isDownloading()) {
                MainActivity mainActivity = BaseApplication.mainActivity;
                Intrinsics.checkNotNull(mainActivity);
                // anything but 0 (PERMISSION_GRANTED) asks for the permission first
                if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    MainActivity activity = BaseApplication.mainActivity;
                    Intrinsics.checkNotNull(activity);
                    activity.requestStoragePermissions(BaseApplication.mainActivity);
                    return;
                }
                // Progress tracking runs on the io pool; after a permission request nothing is
                // launched, so the user has to tap again.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeFragment.getViewLifecycleOwner()), ThreadPools.io, CoroutineStart.DEFAULT, (s, c) -> DownloadProgressTaskKt.trackDownloadProgress(homeFragment, track, trackAdapter, holder, c));
                return;
            }
            // Collects every row with a positive id that is downloading, then saves that list
            // together with the clicked track on the main pool.
            ArrayList<Long> ids = new ArrayList<>();
            for (Track next : (ArrayList<Track>) trackAdapter.getItems()) {
                if (next.id > 0 && next.isDownloading()) {
                    ids.add(Long.valueOf(next.id));
                }
            }
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(homeFragment.getViewLifecycleOwner());
            BuildersKt.launch(scope, ThreadPools.main, CoroutineStart.DEFAULT, (s, c) -> DownloadIdsSaveTaskKt.saveDownloadIds(ids, track, c));
        } else {
            ArtistsTabFragment artistsTabFragment = (ArtistsTabFragment) this.target;
            View chip = (View) this.view;
            View otherChip = (View) this.extra;
            int defaultMode = ArtistsTabFragment.DEFAULT_MODE;
            artistsTabFragment.setMode(1);
            artistsTabFragment.reload();
            chip.setBackgroundResource(R.drawable.shape_chip_drawable_focused);
            if (otherChip != null) {
                otherChip.setBackgroundResource(R.drawable.shape_chip_drawable);
            }
        }
    }
}
