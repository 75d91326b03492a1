package app.albums

/**
 * Loads the track paths of the selected albums.
 */
suspend fun DeleteSelectedCoroutine(
    context: AlbumTabFragment,
    selectedKeys: Set<String>
) {
    // Only loads track paths for the selected album names; nothing is removed here.
    context.loadTrackPathsForAlbums(selectedKeys)
}
