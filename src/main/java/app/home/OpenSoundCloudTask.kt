package app.home

import com.cydaria.MainActivity

internal class OpenSoundCloudTask(
    private val viewModel: SearchFeedAdapter,
) {

    suspend fun run() {
        viewModel.resolvePlaylistId()
        if (viewModel.query == null) return

        viewModel.localizeQuery()
        // The prefixed value replaces the adapter's query, so a second run would add the prefix a
        // second time.
        viewModel.query = "soundcloud://" + viewModel.query
        val activity = viewModel.context as MainActivity
        activity.searchSongs(viewModel.query!!)
    }
}
