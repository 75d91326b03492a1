package app.util

import app.youtube.Track

/** Checks on parsed list rows. */
object StringUtil {

    /** A row is kept only when it has a path to play. */
    fun isValidTrack(track: Track?): Boolean = track != null && !track.path.isNullOrBlank()
}
