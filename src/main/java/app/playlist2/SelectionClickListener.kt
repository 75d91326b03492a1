/*
 * Click handler for a playlist row's selection icons. Mode 0 removes the playlist id from the
 * adapter's selected set, and any other mode adds it. Both change the icon views directly and post
 * a GenreChangedEvent on the default EventBus.
 */
package app.playlist2

import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import app.events.GenreChangedEvent
import app.model.PlaylistIdHolder

class SelectionClickListener(
    private val adapter: PlaylistAdapter,
    private val playlist: PlaylistIdHolder,
    private val iconAbbreviationBackground: ImageView,
    private val iconChecked: ImageView,
    private val iconAbbreviation: TextView,
    private val mode: Int,
): OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // deselect
                adapter.selectedIds.remove(playlist.id)
                // The views are changed in place rather than by rebinding, and the adapter is not
                // notified.
                iconAbbreviationBackground.visibility = View.VISIBLE; iconChecked.visibility = View.INVISIBLE
                iconAbbreviation.setVisibility(View.VISIBLE)
                // A new event is posted on every click, even when the id was not in the set.
                EventBus.getDefault().post(GenreChangedEvent())
            }

            else -> {
                // select
                adapter.selectedIds.add(playlist.id)
                iconAbbreviationBackground.visibility = View.VISIBLE; iconChecked.visibility = View.INVISIBLE
                iconAbbreviation.setVisibility(View.INVISIBLE)
                // Adding an id already in the set leaves it unchanged but still posts an event.
                EventBus.getDefault().post(GenreChangedEvent())
            }
        }
    }
}
