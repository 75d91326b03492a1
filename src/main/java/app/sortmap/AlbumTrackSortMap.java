/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.sortmap;

public abstract class AlbumTrackSortMap {
}
