package core

/** Page addresses of the paged list sources. */
object StringExt {

    /**
     * The address of the page after the one in token: the number after the first "=" goes up by
     * one, so "…?page=3" gives "…?page=4". A token whose tail is no number is returned as it is.
     */
    fun pageUrl(token: String): String {
        val idx = token.indexOf("=") + 1
        val page = token.substring(idx).toIntOrNull() ?: return token
        return token.substring(0, idx) + (page + 1)
    }
}
