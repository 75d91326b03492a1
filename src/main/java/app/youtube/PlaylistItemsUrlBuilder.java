/*
 * Builds the YouTube Data API playlistItems URL for one playlist id with the page size and the app
 * API key. A pageToken parameter is appended unless h_2.w(pageToken, "") holds.
 */
package app.youtube;

import app.download.AppConfig;

import h8.h_2;

public final class PlaylistItemsUrlBuilder {
    public int maxResults = 10;
    public String pageToken = "";

    public final String buildUrl(String str) {
        StringBuilder url = android.support.v4.media.d_2.a("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=");
        url.append(this.maxResults);
        url.append("&playlistId=");
        url.append(str);
        url.append("&key=");
        url.append(AppConfig.PathRoots.getApiKey());
        String result = url.toString();
        return !h_2.w(this.pageToken, "") ? android.support.v4.media.b_2.d(result, "&pageToken=").append(this.pageToken).toString() : result;
    }
}
