package app.albums

/**
 * Clears the selection of the album selection adapter.
 */
suspend fun ClearAlbumAdapterCoroutine(fragment: AlbumTabFragment) {
    // Throws if albumSelection is null; CreatePlaylistCoroutine calls this on the main dispatcher.
    fragment.albumSelection!!.clearSelection()
}
