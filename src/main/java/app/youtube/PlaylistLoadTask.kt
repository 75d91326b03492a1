/*
 * Fetches one playlist-listing response off the main thread and passes the parsed playlists to a
 * YouTubeListLoader. doInBackground sends a GET with an optional Bearer header and returns the
 * body text or null. onPostExecute runs on the main thread and parses with the shared
 * YouTubePlaylistParser. It then hands the items and the parser's nextPageToken to onPageLoaded,
 * while a null body or malformed JSON dismisses the loader's progress and shows a long toast
 * instead.
 */
package app.youtube

import android.content.Context
import android.os.AsyncTask
import android.widget.Toast
import freemusic.player.R
import okhttp3.Request
import org.json.JSONException
import app.util2.NetworkClient

class PlaylistLoadTask(
    val context: Context,
    val listener: PlaylistListenerBase?,
    val token: String?,
    parser: YouTubePlaylistParser
) : AsyncTask<String?, Any?, Any?>() {

    /**
     * On a null response, this falls back to the generic playlist error text only when no earlier
     * message is stored.
     */
    var errorText: String? = null
    val parser: YouTubePlaylistParser = parser

    override fun doInBackground(vararg params: String?): Any? {
        // Only params[0], the URL, is used; a null URL or a cancelled task returns null, which
        // onPostExecute reports as a load error.
        if (params[0] != null && !isCancelled) {
            return NetworkClient.fetchString(null, Request.Builder().also {
                it.url(params[0]!!)
                token?.let { t -> it.addHeader("Authorization", "Bearer $t") }
            }.build())
        }
        return null
    }

    override fun onPostExecute(response: Any?) {
        val responseStr = response as String?
        val p = parser

        if (!isCancelled) {
            if (responseStr == null) {
                if (listener != null) {
                    if (errorText == null) {
                        errorText = context.getString(R.string.error_loading_playlists)
                    }
                    // The listener must be a YouTubeListLoader; any other PlaylistListenerBase
                    // makes this cast throw ClassCastException.
                    val l = listener as YouTubeListLoader
                    val message = errorText
                    l.dismissProgress()
                    Toast.makeText(l.context, message, Toast.LENGTH_LONG).show()
                }
            } else {
                try {
                    val items = p.parsePlaylists(responseStr)
                    // Parsed items reach the listener whenever one is set.
                    if (listener != null) {
                        val nextPageToken = p.nextPageToken
                        (listener as YouTubeListLoader).onPageLoaded(nextPageToken, items, isCancelled)
                    }
                } catch (ignored: JSONException) {
                    // The toast shows the invalid-response text followed by the JSON exception
                    // message.
                    val errorMessage = context.getString(R.string.invalid_response) + " " + ignored.message
                    errorText = errorMessage
                    if (listener != null) {
                        val l = listener as YouTubeListLoader
                        l.dismissProgress()
                        Toast.makeText(l.context, errorMessage, Toast.LENGTH_LONG).show()
                    }
                }

            }
        }
    }
}
