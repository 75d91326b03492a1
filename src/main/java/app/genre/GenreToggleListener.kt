package app.genre

import app.media.query.MusicRepository
import app.events.GenreChangedEvent
import app.model.TrackIdHolder

/**
 * Private: the public constructors differ only in argument order, which picks the mode. Adapter
 * first gives mode 0, genre first gives mode 1.
 */
class GenreToggleListener private constructor(
    val mode: Int,
    val genre: TrackIdHolder,
    val firstIcon: android.view.View,
    val secondIcon: android.view.View,
    val adapter: GenreAdapter,
) : android.view.View.OnClickListener {

    constructor(
        adapter: GenreAdapter,
        genre: TrackIdHolder,
        firstIcon: android.view.View,
        secondIcon: android.view.View,
    ) : this(0, genre, firstIcon, secondIcon, adapter)

    constructor(
        genre: TrackIdHolder,
        firstIcon: android.view.View,
        secondIcon: android.view.View,
        adapter: GenreAdapter,
    ) : this(1, genre, firstIcon, secondIcon, adapter)

    // Mode 0 unselects the genre, any other mode selects it; firstIcon is shown and secondIcon hidden.
    override fun onClick(v: android.view.View) {
        when (mode) {
            0 -> {
                adapter.selectedGenres.remove(genre.title)
                MusicRepository.swapVisibility(firstIcon, secondIcon)
                // The event is posted only after the set has changed.
                qb.e_2.b().e(GenreChangedEvent())
            }
            else -> {
                val title = genre.title
                // An untitled genre is never added to the set, so selecting it only swaps the
                // icons.
                if (title != null) adapter.selectedGenres.add(title)
                MusicRepository.swapVisibility(firstIcon, secondIcon)
                qb.e_2.b().e(GenreChangedEvent())
            }
        }
    }
}
