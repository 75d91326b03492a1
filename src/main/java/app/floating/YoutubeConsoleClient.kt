package app.floating

import android.net.Uri
import android.webkit.WebChromeClient
import app.text.TextMatcher
import app.util2.PrefKeys

/**
 * Watches the web page's console output. Any message containing the console error marker makes the
 * owner offer to open the current track, using the streaming service URL followed by ytTrackId.
 * Each message is then passed to the default handler.
 */
internal class YoutubeConsoleClient(val owner: FloatingPlayer, val playbackState: WebPlayerView) : WebChromeClient() {

    @Suppress("ImplicitThis", "deprecation")
    override fun onConsoleMessage(msg: String?, lineNumber: Int, sourceID: String?) {
        if (msg != null && TextMatcher.contains(msg, PrefKeys.consoleErrorMarker.value, false)) owner.showOpenOnYoutubeDialog(Uri.parse(PrefKeys.streamingServiceUrl() + playbackState.ytTrackId))
        super.onConsoleMessage(msg, lineNumber, sourceID)
    }
}
