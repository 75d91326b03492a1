package app.player.coroutines

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.download.DownloadUtil
import app.track.TrackEntry
import app.youtube.Track

suspend fun LifecycleCollectJob(fragment: PlayerFragment, activity: FragmentActivity, track: TrackEntry) {
    // Uses the view's lifecycle scope, which is cancelled when the fragment's view is destroyed.
    DownloadUtil.download(
        fragment.viewLifecycleOwner.lifecycleScope,
        activity,
        track.toListTrack()
    ) { volume -> fragment.updateDownloadIcon(volume) }
}

/**
 * DownloadUtil works on list-row tracks; this is the player's queue row as one: the same row id,
 * path, title, artist, album, source kind and artwork, so the download status lands on that row.
 */
internal fun TrackEntry.toListTrack(): Track = Track().also {
    it.id = trackId
    it.path = videoId
    it.title = title
    it.artistName = artist
    it.albumName = album
    it.type = kind
    it.thumbnailUrl = getArtPath().takeUnless { art -> art.isBlank() || art == "no_art" } // blank or "no_art": the track has none
}
