/*
 * Hands the selected genre names to GenreTabFragment.loadTracksByGenres for this fragment.
 */
package app.genre

suspend fun selectedGenresSaveJob(fragment: GenreTabFragment, selectedGenres: Set<String>) {
    GenreTabFragment.loadTracksByGenres(fragment, selectedGenres)
}
