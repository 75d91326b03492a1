/*
 * Starts a BatchActionTask with 2L on the genres, reporting through OperationCallback, unless
 * fragment.m() is null. Either way, it then clears the genre selection and rebinds.
 */
package app.genre

import app.actions.BatchActionTask
import app.model.AlbumIdSet
import app.albums.OperationCallback

suspend fun genreRefreshJob(fragment: GenreTabFragment, genres: ArrayList<AlbumIdSet>) {
    val task = fragment.m()?.let { BatchActionTask(2L, genres, it) }
    task?.callback = OperationCallback(fragment, 2)
    task?.start()
    fragment.genreAdapter!!.clearSelection()
    fragment.genreAdapter!!.notifyDataSetChanged()
}
