/*
 * Collects all items of each playlist, one request at a time, and delivers every playlist/items
 * pair at once. fetchNextPlaylist requests the playlist at index with the current page token, and
 * each page returns through onItemsPageLoaded. That method either asks for the same playlist's
 * next page or stores the finished playlist and moves to the next index. After the last playlist,
 * the timeout runnable is removed, the dialog closed and onLoaded invoked; the first
 * fetchNextPlaylist call must come from outside.
 */
package app.youtube;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.g_2;

import app.dialogs.WaitDialog;
import app.download.AppInfo;
import app.download.Couple;

import com.cydaria.yt.YouTubePlayList;

import h8.h_2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistItemsLoader implements PlaylistItemsCallback {
    public static final int DEFAULT_INDEX;
    public final Handler handler;
    public final String token;
    public final Context context;
    public int index;
    public final Function1<ArrayList<Couple<YouTubePlayList, ArrayList<Track>>>, Unit> onLoaded;
    public String pageToken;
    public WaitDialog progressDialog;
    public final ArrayList<YouTubePlayList> playlists;
    public final g_2 timeoutRunnable;
    public ArrayList<Track> currentItems;
    public final ArrayList<Couple<YouTubePlayList, ArrayList<Track>>> playlistsWithItems;

    static {
        DEFAULT_INDEX = 0;
    }

    public PlaylistItemsLoader(Context context, ArrayList<YouTubePlayList> arrayList, String str, Function1<? super ArrayList<Couple<YouTubePlayList, ArrayList<Track>>>, Unit> consumer) {
        Intrinsics.checkNotNullParameter(arrayList, "mYouTubePlayList");
        this.context = context;
        this.playlists = arrayList;
        this.token = str;
        this.onLoaded = (Function1<ArrayList<Couple<YouTubePlayList, ArrayList<Track>>>, Unit>) (Function1) consumer;
        this.pageToken = "";
        this.playlistsWithItems = new ArrayList<>();
        this.currentItems = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        g_2 runnable = new g_2(this, 13);
        this.timeoutRunnable = runnable;
        // The runnable fires 1000 ms later on the main thread unless showError or the final page
        // removes it first.
        handler.postDelayed(runnable, 1000L);
    }

    @Override
    public final void showError(String message) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.timeoutRunnable);
        }
        WaitDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(this.context, message, 1).show();
    }

    @Override
    public final void onItemsPageLoaded(ArrayList<Track> items, String pageToken, boolean isCancelled) {
        // A cancelled page is ignored and nothing further is requested, so onLoaded is never
        // called for this run.
        if (isCancelled) {
            return;
        }
        this.currentItems.addAll(items);
        // Example: playlist A returns a token t1 for which h_2.w(t1, "") is false, then a last
        // page. The first call stores t1 and requests A again; the second stores A with both pages
        // and sets index to 1.
        if (!h_2.w(pageToken, "")) {
            this.pageToken = pageToken;
            fetchNextPlaylist();
            return;
        }
        // The closing token is stored, so the next playlist's first request is built with it
        // rather than with the previous page's token.
        this.pageToken = pageToken;
        YouTubePlayList youTubePlayList = this.playlists.get(this.index);
        Intrinsics.checkNotNullExpressionValue(youTubePlayList, "mYouTubePlayList[mIndex]");
        if (AppInfo.isCommon) {
            this.currentItems.size();
        }
        this.playlistsWithItems.add(new Couple<>(youTubePlayList, this.currentItems));
        // A fresh list is needed because the old one now belongs to the stored pair; clearing it
        // would empty that playlist's items.
        this.currentItems = new ArrayList<>();
        int i = this.index + 1;
        this.index = i;
        if (i < this.playlists.size()) {
            fetchNextPlaylist();
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.timeoutRunnable);
        }
        WaitDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.onLoaded.invoke(this.playlistsWithItems);
    }

    /**
     * This reads playlists.get(index) directly, so the list needs at least one entry and index
     * must be below its size here.
     */
    public final void fetchNextPlaylist() {
        PlaylistItemsUrlBuilder urlBuilder = new PlaylistItemsUrlBuilder();
        urlBuilder.maxResults = 50;
        urlBuilder.pageToken = this.pageToken;
        new PlaylistItemsFetchTask(this.context, this, urlBuilder.buildUrl(this.playlists.get(this.index).title)).execute(new String[]{urlBuilder.buildUrl(this.playlists.get(this.index).id), this.pageToken, this.token});
    }
}
