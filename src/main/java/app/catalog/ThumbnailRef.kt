/*
 * Keeps only the given index; image is discarded and caption is always blank.
 */
package app.catalog

class ThumbnailRef(image: String, index: Int) {

    val index: Int
    val caption: String

    init {
        this.index = index
        caption = ""
    }
}
