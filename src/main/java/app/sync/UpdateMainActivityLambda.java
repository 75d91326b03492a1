/*
 * Refreshes the main activity's file, artist, genre and track tabs, reaching the activity through
 * BaseApplication.getMainActivity. Nothing is touched when there is no activity or it is finishing
 * or destroyed, and each tab is refreshed only if its fragment exists and its E() check passes.
 * The activity, possibly null, is the result.
 */
package app.sync;

import artist.ArtistsTabFragment;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

import app.filebrowser.FileTabFragment;

import app.genre.GenreTabFragment;

import app.tracks.TrackListFragment;

@v7.e_2(c = "com.cydaria.tagger.FileSystemObserverJobService$updateMainActivity$2", f = "FileSystemObserverJobService.kt", l = {}, m = "invokeSuspend")
public final class UpdateMainActivityLambda extends v7.h_2 implements z7.p_2 {
    public UpdateMainActivityLambda(t7.d_2<? super UpdateMainActivityLambda> continuation) {
        super(2, (t7.d_2) continuation);
    }

    @Override
    public final t7.d_2<r7.g_2> create(Object obj, t7.d_2<?> continuation) {
        return (t7.d_2<r7.g_2>) (t7.d_2) new UpdateMainActivityLambda((t7.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike create, this ignores the first argument and builds a new instance directly from
        // the continuation before running its body.
        return new UpdateMainActivityLambda((t7.d_2) obj2).invokeSuspend(r7.g_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2 coroutineSuspended = u7.a_2.COROUTINE_SUSPENDED;
        androidx.activity.k_2.v(obj);
        MainActivity activity = BaseApplication.getMainActivity();
        // Both checks keep fragments of an activity that is being torn down from being called.
        if (activity != null && !activity.isFinishing()) {
            if (!activity.isDestroyed()) {
                FileTabFragment tabFragment = activity.fileTabFragment;
                // The four checks are independent: a missing tab skips only its own refresh.
                if (tabFragment != null && tabFragment.E()) {
                    activity.fileTabFragment.refreshFiles();
                }
                ArtistsTabFragment artistsTabFragment = activity.artistsTabFragment;
                if (artistsTabFragment != null && artistsTabFragment.E()) {
                    activity.artistsTabFragment.refreshArtists();
                }
                GenreTabFragment genreTabFragment = activity.genreTabFragment;
                if (genreTabFragment != null && genreTabFragment.E()) {
                    activity.genreTabFragment.refreshGenres();
                }
                TrackListFragment trackListFragment = activity.trackListFragment;
                if (trackListFragment != null && trackListFragment.E()) {
                    activity.trackListFragment.refreshTracks();
                }
            }
        }
        // Returns the instance that was checked, or null if none was registered.
        return activity;
    }
}
