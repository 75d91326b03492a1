/*
 * Kind of browser entry: a file or a folder.
 */
package app.filebrowser;

public enum ItemType {
    FILE,
    FOLDER
}
