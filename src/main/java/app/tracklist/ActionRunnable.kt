package app.tracklist

import app.youtube.Track
import com.cydaria.BaseApplication

/** An action on a list track, posted to the main thread; kind 11 looks up the track's lyrics. */
class ActionRunnable(private val track: Track, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // The lyrics search the player's lyrics choice runs, for this row's track.
            11 -> BaseApplication.mainActivity?.searchLyrics(track.title + " " + track.artistName)
        }
    }
}
