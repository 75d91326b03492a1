/*
 * Clears the song adapter's selection and rebinds every row.
 */
package app.genre

suspend fun genreListRefreshJob(fragment: GenreTabFragment) {
    fragment.songAdapter!!.clearSelection()
    fragment.songAdapter!!.notifyDataSetChanged()
}
