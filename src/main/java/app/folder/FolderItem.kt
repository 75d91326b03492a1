/*
 * Holds one folder-browser entry: either a file with its track or a folder with a null track.
 */
package app.folder

import app.model.TrackArtInfo

class FolderItem(
    val name: String,
    val path: String,
    val subtitle: String,
    val track: TrackArtInfo?,
    val fileType: FolderItemType,
) {
    /**
     * Subtitle is not part of equality or the hash. In loadTracks' sets, entries that differ only
     * in art count as duplicates, and the first one added stays.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FolderItem

        if (name != other.name) return false
        if (path != other.path) return false
        if (track != other.track) return false
        if (fileType != other.fileType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + (track?.hashCode() ?: 0)
        result = 31 * result + fileType.hashCode()
        return result
    }
}
