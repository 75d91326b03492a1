/*
 * Re-sets the adapter's own items, copies them into the search fragment's adapter when that
 * adapter exists, and confirms with a toast.
 */
package app.home

import com.cydaria.MainActivity
import freemusic.player.R

fun recommendationsCoroutine(owner: SearchFeedAdapter) {
    owner.setItems(owner.items)

    val activity = owner.context as MainActivity
    val copy = owner.items
    val frag = activity.searchFragment

    if (frag != null && frag.adapter != null) {
        frag.adapter?.setItems(copy?.toMutableList())
    }

    android.widget.Toast.makeText(owner.context, R.string.recommendations_added, android.widget.Toast.LENGTH_SHORT).show()
}
