/*
 * Collects the user's YouTube playlists through the YouTube Data API v3 and hands the full list to
 * onResult. The constructor posts pollTask on the main looper with a one-second delay. fetchPage
 * serves a list already in BaseApplication.playListCache, or else starts a PlaylistLoadTask. The
 * first load is the channels request; onPageLoaded then switches to playlist mode and follows page
 * tokens until one comes back empty. The finished list is cached under cacheKey and passed to
 * onResult, and dismissProgress removes the pending poll and closes the dialog.
 */
package app.youtube;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

import app.tracks.DispatchRunnable;
import app.ui2.PlaylistResultHandler;
import app.util2.PrefKeys;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class YouTubeListLoader implements PlaylistListenerBase {
    public final String cacheKey;
    public final Context context;
    public String pageToken;
    public final Function1 onResult;
    public final ArrayList collected;
    public boolean playlistMode;
    public final Handler handler;
    public MaterialDialog progressDialog;
    public final DispatchRunnable pollTask;

    public YouTubeListLoader(MainActivity context, String cacheKey, PlaylistResultHandler onResult) {
        this.context = context;
        this.cacheKey = cacheKey;
        // An empty token stands for the first page; fetchPage adds a pageToken parameter only when
        // this is non-empty.
        this.pageToken = "";
        this.onResult = onResult;
        this.collected = new ArrayList();
        this.handler = new Handler(Looper.getMainLooper());
        this.pollTask = new DispatchRunnable(this, 4);
        // The poll is posted once here, and dismissProgress removes it if it is still pending.
        this.handler.postDelayed(this.pollTask, 1000L);
    }

    public final void dismissProgress() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.pollTask);
        }
        MaterialDialog materialDialog = this.progressDialog;
        // The dialog is closed only if one exists and MainActivity.created is true.
        if (materialDialog != null && MainActivity.created) {
            materialDialog.dismiss();
        }
    }

    public final void fetchPage() {
        HashMap pendingCache = BaseApplication.playListCache;
        String cacheKey = this.cacheKey;
        // On a cache hit no task is started: the progress is dismissed and the cached list goes
        // straight to onResult.
        if (pendingCache != null && pendingCache.get(cacheKey) != null) {
            dismissProgress();
            List cached = (List) pendingCache.get(cacheKey);
            if (cached != null) {
                onResult.invoke(cached);
            }
            return;
        }
        String pageToken = this.pageToken;
        YouTubePlaylistParser parser = new YouTubePlaylistParser();
        Context ctx = this.context;
        AsyncTask task = new PlaylistLoadTask(ctx, this, cacheKey, parser);
        // The channel details are loaded first, then the playlists page by page.
        if (!this.playlistMode) {
            String apiBase = "https://www.googleapis.com/youtube/v3/channels?part=contentDetails&maxResults=50&mine=true&key=";
            String apiKey = (String) PrefKeys.apiKey.getValue();
            String url = apiBase + apiKey;
            if (!"".equals(pageToken)) {
                url = url + "&pageToken=" + pageToken;
            }
            // In channel mode the task gets an empty second argument; playlist mode below also
            // passes the current page token.
            task.execute(new String[] {url, ""});
        } else {
            String apiBase = "https://www.googleapis.com/youtube/v3/playlists?part=snippet&maxResults=50&mine=true&key=";
            String apiKey = (String) PrefKeys.apiKey.getValue();
            String url = apiBase + apiKey;
            if (!"".equals(pageToken)) {
                url = url + "&pageToken=" + pageToken;
            }
            task.execute(new String[] {url, this.pageToken});
        }
    }

    public final void onPageLoaded(String nextPageToken, ArrayList items, boolean cancelled) {
        // A cancelled load is dropped without touching collected, the mode or the cache.
        if (cancelled) {
            return;
        }
        ArrayList collected = this.collected;
        collected.addAll(items);
        // The first completed load is the channels request. Its items are kept, its next token is
        // ignored, and the playlist query starts from pageToken, which is still empty at that
        // point.
        if (!this.playlistMode) {
            this.playlistMode = true;
            fetchPage();
            return;
        }
        String pageToken = nextPageToken;
        // Only an empty next token ends paging. For two playlist pages, the sequence is channels,
        // then page one returning a non-empty token that is stored and fetched, then page two
        // returning empty, which finishes.
        if ("".equals(pageToken)) {
            dismissProgress();
            String cacheKey = this.cacheKey;
            // With a null cacheKey the list is delivered but not cached. The cache entry is the
            // collected list itself, the same object passed to onResult.
            if (cacheKey != null) {
                BaseApplication.playListCache.put(cacheKey, collected);
            }
            this.onResult.invoke(collected);
        } else {
            this.pageToken = nextPageToken;
            fetchPage();
        }
    }
}
