/*
 * Holds one theme entry's display name, thumbnail sources and id, with a readable string form.
 */
package app.theme

data class ThemeItem(
    val nameId: Int,
    val name: String?,
    val resourceId: Int?,
    val color: Int?,
    val url: String?,
    val id: Int,
) {
    override fun toString(): String =
        "Theme(nameId=$nameId, name=$name, resourceId=$resourceId, color=$color, url=$url, id=$id)"
}
