/*
 * Downloads one page of playlist items and reports it to a PlaylistBatchLoader. doInBackground
 * takes the URL and auth token from its params and returns the response body. onPostExecute parses
 * that body on the main thread with a mode-0 YouTubeResponseParser, filters the tracks and stamps
 * each with sort key -1. It then passes them, with the next page token, to onVideosLoaded. On a
 * null body or a JSONException it cancels the loader's timeout, dismisses its dialog and shows a
 * toast without calling onVideosLoaded, so the batch stops there.
 */
package app.youtube

import android.content.Context
import android.os.AsyncTask
import android.widget.Toast
import freemusic.player.R
import okhttp3.Request
import org.json.JSONException
import app.util2.NetworkClient
import app.util2.TrackFilter

class VideoListLoadTask(
    val context: Context,
    val listener: PlaylistListenerBase?,
    mode: String
) : AsyncTask<String?, Any?, Any?>() {

    var errorText: String? = null
    /**
     * Fixed at 0, so the parser reads each video id from snippet.resourceId, the layout of
     * playlistItems responses.
     */
    val parserMode: Int = 0

    override fun doInBackground(vararg params: String?): Any? {
        if (isCancelled) {
            return null
        }
        // params: url, page token, auth token
        val args = params.toList().toTypedArray()
        val url = args[0]
        val token = args[2]
        val requestBuilder = Request.Builder()
        requestBuilder.url(url!!)
        token?.let { t ->
            requestBuilder.addHeader("Authorization", "Bearer $t")
        }
        return NetworkClient.fetchString(null, requestBuilder.build())
    }

    override fun onPostExecute(response: Any?) {
        val responseStr = response as String?
        if (!isCancelled) {
            if (responseStr == null) {
                if (listener != null) {
                    // The listener must be a PlaylistBatchLoader, or this cast throws
                    // ClassCastException.
                    val l = listener as PlaylistBatchLoader
                    val message = errorText ?: context.getString(R.string.invalid_response)
                    l.handler?.removeCallbacks(l.timeoutRunnable)
                    l.progressDialog?.dismiss()
                    val toast = Toast.makeText(l.context, message, Toast.LENGTH_LONG)
                    toast.show()
                }
            } else {
                try {
                    val p = YouTubeResponseParser(parserMode)
                    val items = p.parseItems(responseStr)
                    TrackFilter.filterBlockedTracks(items)

                    val iterator: MutableIterator<PlaylistTrack> = items.iterator()

                    while (iterator.hasNext()) {
                        val track = iterator.next()
                        // Every track from this page gets the same sort key, -1.
                        track.sortKey = "-1"
                    }
                    if (listener != null) {
                        val nextPageToken = p.nextPageToken
                        (listener as PlaylistBatchLoader).onVideosLoaded(items, nextPageToken, isCancelled)
                    }
                } catch (e: JSONException) {
                    val errorMessage = context.getString(R.string.invalid_response) + " " + e.message
                    errorText = errorMessage
                    if (listener != null) {
                        val l = listener as PlaylistBatchLoader
                        l.handler?.removeCallbacks(l.timeoutRunnable)
                        l.progressDialog?.dismiss()
                        Toast.makeText(l.context, errorMessage, Toast.LENGTH_LONG).show()
                    }
                }

            }
        }
    }
}
