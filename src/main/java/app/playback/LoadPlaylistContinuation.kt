package app.playback

import androidx.sqlite.db.SimpleSQLiteQuery
import app.storage.LibraryRepository
import com.cydaria.playback.PlayerService

internal class LoadPlaylistContinuation(
    private val service: PlayerService,
    private val playlistId: Int
) {
    suspend operator fun invoke() {
        if (service.currentTrackRecord != null) {
            val database = LibraryRepository.database
            service.currentTrackRecord = database.musicRepository().getPlaylist(service.currentTrackRecord!!.playlistId)
            service.playlist.clear()
            val query = service.currentTrackRecord?.buildQuery().toString()
            database.databaseProvider().tracksByQuery(SimpleSQLiteQuery(query))?.let { service.playlist.addAll(it) }
            service.videoAvailable = false
            service.playlist.forEach { item ->
                service.videoAvailable = service.videoAvailable or item.isYoutubeId()
            }
            service.broadcast("com.atp.playlistchanged.not.sticky")
        }

        val targetIndex = if (playlistId != -1) {
            playlistId
        } else {
            service.currentTrackRecord?.let { playlist ->
                LibraryRepository.database.appHelper().getPlaylistPosition(playlist.playlistId, service.currentTrackId)
            }
        }

        if (targetIndex != null && targetIndex >= -1) {
            service.playlistIndex = targetIndex
        } else {
            service.applyAudioSettings(0, false, false)
        }
        service.shuffleOrder = null
    }
}
