/*
 * Holds a list of tracks, a continuation string and an integer type.
 */
package app.home

import app.youtube.PlaylistTrack

data class SearchResult(val tracks: ArrayList<PlaylistTrack>?,val continuation:String?, val type:Int)
