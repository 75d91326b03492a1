package app.tracklist

import com.cydaria.MainActivity

class FirstLinkLauncher(private val adapter: TrackListAdapter) {

    suspend fun launch() {
        TrackListAdapter.translateQuery(adapter)
        // A null source after translation skips the search. The suffix is appended after
        // normalization.
        if(adapter.source != null) {
            TrackListAdapter.normalizeQuery(adapter)
            adapter.source += "f93ffd"
            (adapter.context as MainActivity).searchByTitle(adapter.source)
        }
    }

}
