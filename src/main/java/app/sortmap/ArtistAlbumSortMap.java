/*
 * Empty abstract class declaring no fields, constructors or methods.
 */
package app.sortmap;

public abstract class ArtistAlbumSortMap {
}
