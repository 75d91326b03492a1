package util

/**
 * Path helpers for the file browser.
 */
object FileUtils {
    /**
     * The longest leading run of whole path segments that two absolute paths share, as a path
     * ("/m/a/b" and "/m/a/c" give "/m/a"; paths sharing nothing give "/"). Null when either path
     * is null.
     */
    @JvmStatic
    fun commonPrefix(first: String?, second: String?): String? {
        if (first == null || second == null) return null
        val a = first.split("/").filter { it.isNotEmpty() }
        val b = second.split("/").filter { it.isNotEmpty() }
        var count = 0
        while (count < a.size && count < b.size && a[count] == b[count]) {
            count++
        }
        return "/" + a.subList(0, count).joinToString("/")
    }
}
