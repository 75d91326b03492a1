/*
 * Runs the same resolve and localize steps as a keyword search, then appends a fixed suffix to the
 * query and starts a tag search in MainActivity.
 */
package app.home

import com.cydaria.MainActivity

internal class OpenLinkTask(
    private val viewModel: SearchFeedAdapter,
) {

    suspend fun run() {
        viewModel.resolvePlaylistId()
        if (viewModel.query == null) return

        viewModel.localizeQuery()
        // The suffix is written back into the adapter's query, so anything that reads it later
        // sees the longer string.
        viewModel.query =
            viewModel.query + "f93fad"
        val activity = viewModel.context as MainActivity
        activity.searchByTag(viewModel.query)
    }
}
