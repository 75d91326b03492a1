/*
 * Sort keys, from single fields up to compound keys, plus NONE.
 */
package app.download.model;

public enum SortField {
    ARTIST, ALBUM, TITLE, GENRE, DURATION,
    ARTIST_ALBUM_TRACK_NUMBER_TITLE,
    ARTIST_TRACK_NUMBER_TITLE,
    ALBUM_TRACK_NUMBER_TITLE,
    TRACK_NUMBER_TITLE,
    NONE
}
