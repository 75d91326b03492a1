/*
 * Fetches one page of a YouTube Data API response on a background thread, using the URL in
 * params[0] and an optional bearer token. The result goes to a PlaylistPageCallback on the main
 * thread. A null body becomes an error message, and any other body is parsed by the supplied
 * PlaylistParser and delivered with the parser's next-page token.
 */
package app.youtube;

import android.content.Context;
import android.os.AsyncTask;

import app.download.NetworkClient;

import com.cydaria.yt.YouTubePlayList;

import freemusic.player.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import o8.z_2;

import org.json.JSONException;

public final class PlaylistFetchTask extends AsyncTask<String, Void, String> {
    public final String accessToken;
    public final PlaylistPageCallback callback;
    /**
     * This text is later passed to showError. A JSON failure sets it; otherwise it falls back to
     * the generic loading error when a null response arrives.
     */
    public String errorMessage;
    public final PlaylistParser parser;
    public final Context context;

    public PlaylistFetchTask(Context context, PlaylistPageCallback playlistPageCallback, String accessToken, PlaylistParser playlistParser) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.context = context;
        this.callback = playlistPageCallback;
        this.accessToken = accessToken;
        this.parser = playlistParser;
    }

    @Override
    public final String doInBackground(String[] params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // A missing URL or a cancelled task yields null. onPostExecute reports that as a loading
        // error unless the task is cancelled by then.
        if (params[0] == null || isCancelled()) {
            return null;
        }
        NetworkClient networkClient = NetworkClient.instance;
        String url = params[0];
        Intrinsics.checkNotNull(url);
        z_2.a_2 requestBuilder = new z_2.a_2();
        requestBuilder.f(url);
        if (this.accessToken != null) {
            requestBuilder.c.a("Authorization", "Bearer ".concat(this.accessToken));
        }
        // The result of executeForText, null included, reaches onPostExecute unchanged, where null
        // counts as a failed request.
        return networkClient.executeForText(null, requestBuilder.a());
    }

    @Override
    public final void onPostExecute(String response) {
        // A cancelled task reports nothing, neither playlists nor an error.
        if (isCancelled()) {
            return;
        }
        if (response == null) {
            PlaylistPageCallback pageCallback = this.callback;
            if (pageCallback != null) {
                if (this.errorMessage == null) {
                    this.errorMessage = this.context.getString(R.string.error_loading_playlists);
                }
                pageCallback.showError(this.errorMessage);
                return;
            }
            return;
        }
        try {
            ArrayList<YouTubePlayList> playlists = this.parser.get(response);
            // The parsed page reaches the callback with or without an access token.
            PlaylistPageCallback pageCallback = this.callback;
            if (pageCallback != null) {
                // The cancel flag is passed on so the callback can drop the page; in this branch
                // it was false when onPostExecute began.
                pageCallback.onPageLoaded(playlists, this.parser.getNextPageToken(), isCancelled());
            }
        } catch (JSONException e) {
            // The message is the localized invalid-response text, one space, then the exception
            // message.
            this.errorMessage = this.context.getString(R.string.invalid_response) + ' ' + e.getMessage();
            PlaylistPageCallback pageCallback = this.callback;
            if (pageCallback != null) {
                pageCallback.showError(this.errorMessage);
            }
        }
    }
}
