/*
 * Holds one folder-browser entry (name, path, optional subtitle, optional track info and item
 * type) and gives it value equality.
 */
package app.filebrowser

import app.model.TrackArtInfo

class FolderItem(
    @JvmField val name: String,
    @JvmField val path: String,
    @JvmField val subtitle: String?,
    @JvmField val mediaInfo: TrackArtInfo?,
    @JvmField val fileType: ItemType)
{
    /**
     * Subtitle is left out of the comparison, so two items that differ only in subtitle are equal,
     * which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FolderItem

        if (name != other.name) return false
        if (path != other.path) return false
        if (mediaInfo != other.mediaInfo) return false
        if (fileType != other.fileType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + path.hashCode()
        // A null mediaInfo contributes 0 to the hash.
        result = 31 * result + (mediaInfo?.hashCode() ?: 0)
        result = 31 * result + fileType.hashCode()
        return result
    }
}
