/*
 * Loads the user's YouTube playlists page by page and hands the complete list to onLoaded once.
 * fetchPage first requests channel details, which PlaylistJsonParser turns into the liked-videos
 * entry, then pages through the playlists endpoint. Each response arrives in onPageLoaded, which
 * appends it and then requests another page or finishes. A finished list is cached under cacheKey,
 * and a later fetchPage with that key delivers it without any request.
 */
package app.youtube;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.widget.s0_2;

import app.dialogs.WaitDialog;
import app.download.AppConfig;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.yt.YouTubePlayList;

import h8.h_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistLoader implements PlaylistPageCallback {
    /**
     * This string is both the cache key and the token given to PlaylistFetchTask, which sends it
     * in the Authorization header when it is not null.
     */
    public final String cacheKey;
    public final Context context;
    /**
     * This stays false until the channel response arrives. It selects the channel URL in fetchPage
     * and makes the next onPageLoaded start the playlist pages.
     */
    public boolean firstPageLoaded;
    public final Handler handler;
    public String nextPageToken;
    public final Function1<List<YouTubePlayList>, Unit> onLoaded;
    public WaitDialog progressDialog;
    public final ArrayList<YouTubePlayList> playlists;
    public final s0_2 timeoutRunnable;

    public PlaylistLoader(Context context, String str, Function1<? super List<YouTubePlayList>, Unit> consumer) {
        this.context = context;
        this.cacheKey = str;
        this.nextPageToken = "";
        this.onLoaded = (Function1<List<YouTubePlayList>, Unit>) (Function1) consumer;
        this.playlists = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        s0_2 runnable = new s0_2(this, 10);
        this.timeoutRunnable = runnable;
        handler.postDelayed(runnable, 1000L);
    }

    @Override
    public final void showError(String message) {
        dismissProgress();
        Toast.makeText(this.context, message, 1).show();
    }

    @Override
    public final void onPageLoaded(List<YouTubePlayList> data, String nextPageToken, boolean isCancelled) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (isCancelled) {
            return;
        }
        this.playlists.addAll(data);
        if (!this.firstPageLoaded) {
            this.firstPageLoaded = true;
            // The channel response's token is ignored, so the first playlists request uses the
            // initial nextPageToken.
            fetchPage();
        } else if (h_2.w(nextPageToken, "")) {
            dismissProgress();
            String str = this.cacheKey;
            if (str != null) {
                BaseApplication.playListCache.put(str, this.playlists);
            }
            onLoaded.invoke(this.playlists);
        } else {
            this.nextPageToken = nextPageToken;
            fetchPage();
        }
    }

    public final void dismissProgress() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.timeoutRunnable);
        }
        WaitDialog dialog = this.progressDialog;
        // The dialog is dismissed only while MainActivity.isCreated is set.
        if (dialog != null && MainActivity.isCreated) {
            dialog.dismiss();
        }
    }

    public final void fetchPage() {
        // The cache is checked on every call, between pages too; while the key has no entry,
        // loading goes to the network.
        if (BaseApplication.playListCache != null && BaseApplication.playListCache.get(this.cacheKey) != null) {
            dismissProgress();
            List<YouTubePlayList> list = BaseApplication.playListCache.get(this.cacheKey);
            if (list != null) {
                this.onLoaded.invoke(list);
                return;
            }
            return;
        }
        String pageToken = this.nextPageToken;
        PlaylistFetchTask playlistFetchTask = new PlaylistFetchTask(this.context, this, this.cacheKey, new PlaylistJsonParser());
        // The first request reads the channel details (liked videos), later ones page through the user's playlists
        if (!this.firstPageLoaded) {
            String[] params = new String[2];
            String url = com.applovin.mediation.adapters.a_2.e("https://www.googleapis.com/youtube/v3/channels?part=contentDetails&maxResults=",
                    50, "&mine=true&key=").append(AppConfig.PathRoots.getApiKey()).toString();
            params[0] = !h_2.w(pageToken, "") ? android.support.v4.media.e_2.b(url, "&pageToken=", pageToken) : url;
            params[1] = "";
            playlistFetchTask.execute(params);
            return;
        }
        String[] params = new String[2];
        String url = com.applovin.mediation.adapters.a_2.e("https://www.googleapis.com/youtube/v3/playlists?part=snippet&maxResults=",
                50, "&mine=true&key=").append(AppConfig.PathRoots.getApiKey()).toString();
        params[0] = !h_2.w(pageToken, "") ? android.support.v4.media.e_2.b(url, "&pageToken=", pageToken) : url;
        params[1] = this.nextPageToken;
        playlistFetchTask.execute(params);
    }
}
