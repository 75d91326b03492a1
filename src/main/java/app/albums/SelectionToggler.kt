/*
 * Click listener that adds an album's name to, or removes it from, the adapter's selectedKeys,
 * swaps the check indicators and posts a GenreChangedEvent on the default EventBus. The two public
 * constructors choose the mode by argument order: album first selects and adapter first deselects,
 * and each passes first the indicator that should become visible.
 */
package app.albums

import android.view.View
import app.events.GenreChangedEvent
import app.model.TrackIdSet
import org.greenrobot.eventbus.EventBus

class SelectionToggler private constructor(
    private val mode: Int,
    private val album: TrackIdSet,
    private val firstIndicator: View,
    private val secondIndicator: View,
    private val adapter: AlbumTabAdapter
) : View.OnClickListener {

    // marks the album as selected
    constructor(album: TrackIdSet, iconChecked: View, iconUnchecked: View, adapter: AlbumTabAdapter) :
            this(1, album, iconChecked, iconUnchecked, adapter)

    // removes the album from the selection
    constructor(adapter: AlbumTabAdapter, album: TrackIdSet, iconUnchecked: View, iconChecked: View) :
            this(0, album, iconUnchecked, iconChecked, adapter)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                adapter.selectedKeys.remove(album.name)
                // Both modes show firstIndicator and hide secondIndicator; because the
                // constructors swap which icon comes first, deselecting shows the unchecked icon
                // and selecting shows the checked one.
                firstIndicator.visibility = View.VISIBLE; secondIndicator.visibility = View.INVISIBLE
                EventBus.getDefault().post(GenreChangedEvent())
            }
            else -> {
                // A null name is not added, but the icons still toggle and the event still fires.
                album.name?.let { adapter.selectedKeys.add(it) }
                firstIndicator.visibility = View.VISIBLE; secondIndicator.visibility = View.INVISIBLE
                EventBus.getDefault().post(GenreChangedEvent())
            }
        }
    }
}
