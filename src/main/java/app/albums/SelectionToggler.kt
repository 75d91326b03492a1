package app.albums

import android.view.View
import app.dao.PlaylistDao
import app.events.GenreChangedEvent
import app.model.IdHolder

/**
 * Mode 0 removes the album from the selection and any other mode adds it. Each public constructor
 * passes the two indicators in its own order.
 */
class SelectionToggler private constructor(
    private val mode: Int,
    private val album: IdHolder,
    private val firstIndicator: View,
    private val secondIndicator: View,
    private val adapter: AlbumTabAdapter
) : View.OnClickListener {

    // marks the album as selected
    constructor(album: IdHolder, iconChecked: View, iconUnchecked: View, adapter: AlbumTabAdapter) :
            this(1, album, iconChecked, iconUnchecked, adapter)

    // removes the album from the selection
    constructor(adapter: AlbumTabAdapter, album: IdHolder, iconUnchecked: View, iconChecked: View) :
            this(0, album, iconUnchecked, iconChecked, adapter)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                adapter.preselectedItems.remove(album.id)
                PlaylistDao.toggleIcons(firstIndicator, secondIndicator)
                qb.e_2.b().e(GenreChangedEvent())
            }
            else -> {
                // A null id is not added, but the icons still toggle and the event still fires.
                album.id?.let { adapter.preselectedItems.add(it) }
                PlaylistDao.toggleIcons(firstIndicator, secondIndicator)
                qb.e_2.b().e(GenreChangedEvent())
            }
        }
    }
}
