/*
 * Applies a loaded page to the feed adapter: it hands over the tracks, hides the footer when no
 * more pages can follow, and hides both the progress bar and the empty view.
 */
package app.home

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.youtube.PlaylistTrack
import freemusic.player.R

internal class PlaylistLoadUpdate(
    private val viewModel: SearchFeedAdapter,
    private val items: ArrayList<PlaylistTrack>?,
    private val progressBar: ProgressBar,
    private val emptyView: View,
) {

    fun update() {
        // A copy is passed, so later changes to the ArrayList do not reach the adapter; a null
        // page stays null.
        val result = items?.toList()
        viewModel.setItems(result)
        // Otherwise the footer keeps whatever visibility it had.
        if (items == null || items.isEmpty() || viewModel.hasReachedEnd) {
            viewModel.setFooterVisible(false)
        }
        progressBar.visibility = View.GONE
        (emptyView as TextView).setText(R.string.loading)
        emptyView.visibility = View.GONE
    }
}
