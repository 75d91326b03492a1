package app.albums

import app.player.ui.AddToPlaylistTask

/**
 * Starts the track task for the given tracks, then clears the adapter selection.
 */
suspend fun ScanTracksCoroutine(
    context: AlbumTabFragment,
    tracks: List<Track>
) {
    val ctx = context.m()
    // With no context no task starts, but the selection below is still cleared.
    val task = if (ctx != null) {
        AddToPlaylistTask(1L, tracks, ctx)
    } else {
        null
    }
    task?.callback = {
        context.onTrackScanned()
    }
    task?.start()
    // Throws if the fragment's adapter is null.
    context.adapter!!.apply {
        selectedKeys.clear()
        notifyDataSetChanged()
    }
}
