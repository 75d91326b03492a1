/*
 * Queues trackId together with the track ids of the current folder's files. The list is null when
 * that folder has no cache entry.
 */
package app.folder

import app.http2.HttpUtils

suspend fun FolderTabFragment.saveFileIds(trackId: Long) {
    val ids = folderCache[currentFolderPath]
        ?.filter { it.fileType == FolderItemType.FILE }
        ?.mapNotNull { it.track?.id }
    HttpUtils.requestSink.queueTracks(trackId, ids)
}
