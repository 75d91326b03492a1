package app.youtube;

/**
 * Common type of the playlist page listeners PlaylistLoadTask reports to; it casts to the
 * concrete listener it needs.
 */
public interface PlaylistListenerBase {
}
