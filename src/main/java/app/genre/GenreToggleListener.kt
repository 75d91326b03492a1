/*
 * Click listener that adds or removes one genre name in the adapter's selection, shows firstIcon,
 * hides secondIcon and posts a GenreChangedEvent.
 */
package app.genre

import app.events.GenreChangedEvent
import app.model.AlbumIdSet

/**
 * The two public constructors differ only in parameter order, and that order picks the mode.
 */
class GenreToggleListener private constructor(
    val mode: Int,
    val genre: AlbumIdSet,
    val firstIcon: android.view.View,
    val secondIcon: android.view.View,
    val adapter: GenreAdapter,
) : android.view.View.OnClickListener {

    /**
     * Adapter-first order gives mode 0, which the adapter puts on the checked icon.
     */
    constructor(
        adapter: GenreAdapter,
        genre: AlbumIdSet,
        firstIcon: android.view.View,
        secondIcon: android.view.View,
    ) : this(0, genre, firstIcon, secondIcon, adapter)

    /**
     * Genre-first order gives mode 1, which the adapter puts on the title and unchecked icon.
     */
    constructor(
        genre: AlbumIdSet,
        firstIcon: android.view.View,
        secondIcon: android.view.View,
        adapter: GenreAdapter,
    ) : this(1, genre, firstIcon, secondIcon, adapter)

    // Mode 0 unselects the genre, any other mode selects it; firstIcon is shown and secondIcon hidden.
    override fun onClick(v: android.view.View) {
        when (mode) {
            0 -> {
                adapter.selectedGenres.remove(genre.name)
                firstIcon.visibility = android.view.View.VISIBLE; secondIcon.visibility = android.view.View.INVISIBLE
                // Subscribers on the default EventBus learn that the selection changed; the event
                // carries no payload.
                org.greenrobot.eventbus.EventBus.getDefault().post(GenreChangedEvent())
            }
            else -> {
                val title = genre.name
                if (title != null) adapter.selectedGenres.add(title)
                firstIcon.visibility = android.view.View.VISIBLE; secondIcon.visibility = android.view.View.INVISIBLE
                org.greenrobot.eventbus.EventBus.getDefault().post(GenreChangedEvent())
            }
        }
    }
}
