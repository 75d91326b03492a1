package app.http.client

import app.http.engine.HeaderSetter

// Passes headers to the block, skipping content length and type; values are joined unless listed in nonJoinableHeaders
class HeaderCopier(block: HeaderSetter) : (String, List<String>) -> Unit {

    val block: (String, String) -> Unit = block

    override fun invoke(key: String, values: List<String>) {
        // The comparison is case-sensitive, so "content-length" is not skipped.
        if ("Content-Length" != key && "Content-Type" != key) {
            val contains = nonJoinableHeaders.contains(key)
            if (contains) {
                for (value in values) {
                    block(key, value)
                }
            } else {
                // ["a","b"] becomes "a,b". An empty list still calls block with "", while a listed
                // header with no values calls it zero times.
                block(key, values.joinToString(","))
            }
        }
    }

}
