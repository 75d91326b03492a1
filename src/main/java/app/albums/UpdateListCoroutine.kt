package app.albums

import app.tracks.TrackManager
import java.io.File

/**
 * Passes the given list to the track manager.
 */
suspend fun UpdateListCoroutine(files: ArrayList<File>) {
    // No dispatcher switch here; the caller picks the thread.
    TrackManager.updateList(files)
}
