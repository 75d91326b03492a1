package app.filebrowser

/**
 * How the file browser groups tracks: Tree keeps the folder hierarchy, Flat lists each folder by
 * its last name only.
 */
enum class ViewMode {
    Tree,
    Flat
}
