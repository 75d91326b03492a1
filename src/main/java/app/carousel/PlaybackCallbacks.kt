package app.carousel

/**
 * Row taps of a track list handed back to its screen: a download or play request for the row at
 * [adapterPosition], whose track is at [trackIndex] in the list.
 */
interface PlaybackCallbacks {
    fun onPagerItemClick(adapterPosition: Int, trackIndex: Int)
}
