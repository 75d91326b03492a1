/*
 * Media shown: video only, music only, or all.
 */
package app.filebrowser;

public enum MediaFilter {
    VIDEO,
    MUSIC,
    ALL
}
