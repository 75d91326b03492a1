/*
 * Asks the request sink to delete the ids resolved for the selected items.
 */
package app.folder

import app.http2.HttpUtils

suspend fun FolderTabFragment.loadSelectedIds(ids: Set<FolderItem>) {
    HttpUtils.requestSink.deleteTracks(getIdsForSelection(ids))
}
