package app.ui

/** One artist row of the artists tab: its list position, artwork address, name and track ids. */
class PlaylistItem(val key: Int, val artwork: String?, val title: String?, val trackIds: LongArray)
