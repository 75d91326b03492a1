/*
 * Replaces the genre adapter's list with the given items and redraws it. Unlike GenreItemsRefresh,
 * a null list still clears the adapter and leaves it empty.
 */
package app.genre

class GenreItemsRefreshDirect(
    private val screen: GenreTabFragment,
    private val genres: List<Any>?
) {
    fun run() {
        val genreAdapter: GenreAdapter? = screen.genreAdapter
        if (genreAdapter != null) {
            val itemsList = genreAdapter.genres
            itemsList.clear()
            if (this.genres != null) {
                itemsList.addAll(this.genres.asItemList())
            }
            genreAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The cast does not check element types, so each item goes into the adapter as it is.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> List<Any>.asItemList(): List<T> = this as List<T>
}
