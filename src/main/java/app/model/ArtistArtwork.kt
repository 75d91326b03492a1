package app.model

/** An artist name and the address of its picture (home screen artist row). */
class ArtistArtwork(val name: String?, val image: String?)
