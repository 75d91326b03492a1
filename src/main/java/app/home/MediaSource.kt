/*
 * Holds a source's numeric id, kind, optional label and URL.
 */
package app.home

class MediaSource(
    val sourceId: Int,
    val kind: Int,
    val label: String?,
    val url: String
)
