/*
 * Resolves the adapter's playlist id, then localizes its query and passes it to MainActivity's
 * keyword search, stopping early when the query is null.
 */
package app.home

import com.cydaria.MainActivity

internal class OpenItemTask(
    private val viewModel: SearchFeedAdapter,
) {

    suspend fun run() {
        viewModel.resolvePlaylistId()
        if (viewModel.query == null) return

        viewModel.localizeQuery()
        val activity = viewModel.context as MainActivity
        activity.searchKeyword(viewModel.query!!)
    }
}
