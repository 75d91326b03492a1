/*
 * Builds a play-state broadcast for scrobbler apps. It carries the state, app name and package,
 * and track details loaded by id. Duration in seconds is added when known. The broadcast is sent
 * only while a player service exists.
 */
package scrobble

import android.content.Intent

import androidx.sqlite.db.SimpleSQLiteQuery
import app.download.MediaUtils
import app.media.query.TrackDaoImpl
import app.media.query.TrackListLoader
import app.playback.PlayerBridge
import app.storage.LibraryRepository
import app.track.TrackEntry

import freemusic.player.R

class ScrobbleRequestJob(
    private val state: Int,
    private val trackId: Long
) {

    // Notifies external scrobbler apps about the current play state and track
    suspend fun run() {
        val i = Intent("com.adam.aslfms.notify.playstatechanged")
        i.putExtra("state", state)

        val service = PlayerBridge.currentService
        if (service != null) {
            i.putExtra("app-name", service.getText(R.string.application_title))
        }
        i.putExtra("app-package", "freemusic.player")

        val db = LibraryRepository.database.trackDao() as TrackDaoImpl
        // The query selects by id, so at most one row is expected, and firstOrNull gives null for
        // an unknown id.
        val track = TrackListLoader(db, SimpleSQLiteQuery("select * from track where id = ?", arrayOf(trackId)), 0)
            .loadRows().firstOrNull() as TrackEntry?

        if (track != null && !MediaUtils.isBlank(track.title) && !MediaUtils.isBlank(track.artist)) {
            i.putExtra("artist", track.artist)
            i.putExtra("track", track.title)
            if (!MediaUtils.isBlank(track.album)) {
                i.putExtra("album", track.album)
            }
        }

        if (track != null && service != null) {
            // Integer division truncates, so 215999 gives 215. A missing media player gives 0, and
            // a non-positive duration is left out.
            val duration = (service.mediaPlayer?.duration() ?: 0L) / 1000
            if (duration > 0) {
                i.putExtra("duration", duration)
            }
        }

        i.putExtra("source", "P")

        // The service is the only sender here, so with no service the intent is built but never
        // sent.
        if (service != null) {
            service.sendBroadcast(i)
        }
    }
}
