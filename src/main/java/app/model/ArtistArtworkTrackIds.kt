package app.model

/** An artist, its picture and the comma-joined ids of its tracks (group_concat). */
class ArtistArtworkTrackIds(val artist: String?, val image: String?, val trackIds: String?)
