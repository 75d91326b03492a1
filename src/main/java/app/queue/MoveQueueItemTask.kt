package app.queue

import app.db.QueryRunner
import app.handler.ActionHandler
import app.http2.HttpUtils
import app.media.query.MoveTrackBlock
import app.media.query.PlaylistTrackDaoImpl
import app.playback.LoadPlaylistContinuation
import app.storage.LibraryRepository

suspend fun moveQueueItemTask(fromPosition: Int, toPosition: Int, adapter: CurrentQueueAdapter) {
    val playlist = LibraryRepository.database.playlistDao().getCurrentPlaylist() ?: return

    val playlistTrackDao = LibraryRepository.database.playlistTrackDao() as PlaylistTrackDaoImpl
    QueryRunner.execute(
        playlistTrackDao.db,
        MoveTrackBlock(playlistTrackDao, playlist.playlistId, fromPosition.toLong(), toPosition.toLong(), 0)
    )

    // The player index is adjusted only when the player's getTrackId() equals this playlist's id.
    if (playlist.playlistId != (HttpUtils.player?.getTrackId() ?: -1L))
        return

    val currentIndex = HttpUtils.player?.playlistIndex ?: -1
    val source = fromPosition
    val destination = toPosition

    // Shift the playing index to follow the move. With playing index 5: move 2→7 gives 4, move 8→3
    // gives 6, move 5→1 gives 1, and move 7→9 leaves 5.
    val newIndex = when {
        source < currentIndex && currentIndex <= destination -> currentIndex - 1
        destination <= currentIndex && currentIndex < source -> currentIndex + 1
        source == currentIndex -> destination
        else -> currentIndex
    }

    HttpUtils.player?.run {
        com.bumptech.glide.d_2.P(dispatcher, LoadPlaylistContinuation(this, newIndex))
    }

    // Touch is restored on the main thread because it changes a view.
    com.bumptech.glide.d_2.P(ActionHandler.main) {
        enableSlidingPanelTouch(adapter)
    }
}
