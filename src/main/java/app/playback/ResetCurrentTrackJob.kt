package app.playback

import com.cydaria.playback.PlayerService

suspend fun resetCurrentTrack(svc: PlayerService, autoplay: Boolean) {
    // The position is read before reloading so it can be restored afterwards.
    val position = svc.currentTrackProgress()
    val track = svc.currentTrack
    svc.loadTrack(track, false)
    if (!autoplay) return
    // Reloading may move the playback position; restore the previous one.
    val newProgress = svc.currentTrackProgress()
    if (newProgress != position) {
        svc.seekTo(position)
    }
}
