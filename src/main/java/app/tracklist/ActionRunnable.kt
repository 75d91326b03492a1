package app.tracklist

import android.app.ProgressDialog
import android.net.Uri
import app.ui.handlers.LyricsSearchRunnable
import app.util2.ThreadPools
import app.youtube.Track
import com.cydaria.BaseApplication
import freemusic.player.R

/** An action on a list track, posted to the main thread; kind 11 looks up the track's lyrics. */
class ActionRunnable(private val track: Track, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // The lyrics search the player's lyrics choice runs (MainActivity.searchCurrentTrack), for this row's track.
            11 -> {
                val activity = BaseApplication.mainActivity ?: return
                val query = (track.title + " " + track.artistName).trim()
                if (query.isEmpty()) return
                val progress = ProgressDialog(activity)
                progress.setMessage(activity.getString(R.string.loading))
                progress.show()
                ThreadPools.executor.execute(LyricsSearchRunnable(Uri.encode(query), activity, progress))
            }
        }
    }
}
