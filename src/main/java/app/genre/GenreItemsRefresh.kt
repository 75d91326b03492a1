/*
 * Swaps the song adapter's contents for the TrackArtInfo entries of the given list, then redraws
 * it; if either the adapter or the list is null, nothing changes.
 */
package app.genre

class GenreItemsRefresh(
    private val screen: GenreTabFragment,
    private val genres: List<Any>?
) {
    fun run() {
        val selectionAdapter: app.tracks.TracksTabAdapter? = screen.songAdapter
        if (selectionAdapter != null && this.genres != null) {
            val itemsList = selectionAdapter.items
            itemsList.clear()
            itemsList.addAll(this.genres.filterIsInstance<app.model.TrackArtInfo>())
            selectionAdapter.notifyDataSetChanged()
        }
    }
}
