package app.tracklist

import com.cydaria.MainActivity

internal suspend fun TrackListAdapter.openSoundCloud() {
    translateQuery()
    if (source == null) return
    normalizeQuery()
    // The prefix is added after normalizing, so normalizeQuery never sees it.
    source = "soundcloud://$source"
    (context as MainActivity).searchTracks(source!!)
}
