/*
 * Provides string helpers for media paths, titles and URLs. They turn bare file paths into file
 * URIs, detect missing cover art, build video and list URLs from stored prefixes and suffixes,
 * clean track titles and bump a page query parameter. All methods are stateless; the one exception
 * is the mutable cachedUrl field. isBlank, isEmpty and isNumeric underpin the other checks, so
 * changing how isBlank treats whitespace also changes normalizeUri, isNoCover and isValidVideoId.
 */
package app.download

import app.util2.PrefKeys
import android.os.Build
import java.util.regex.Pattern

object MediaUtils {
    /** True when the path ends in one of the video file extensions. */
    @JvmStatic
    fun isVideoExtension(path: String?): Boolean {
        // The extension is the text after the last dot, so a path with no dot gives an empty
        // extension; a null path returns false.
        val ext = path?.substringAfterLast('.', "")?.lowercase() ?: return false
        return ext in app.util.AppHelpers.videoExtensions
    }


    @JvmField
    var cachedUrl: String? = null

    @JvmStatic
    fun normalizeUri(uri: String?): String? {
        // Null and blank input come back unchanged, which also keeps the !! below from being
        // reached with null.
        if (isBlank(uri)) return uri
        if (!uri!!.startsWith("http") && !uri.startsWith("content://") && uri != "no_art") {
            return "file://$uri"
        }
        return uri
    }

    @JvmStatic
    fun capitalizeFirst(input: String?): String? {
        if (input == null) return null
        val length = input.length
        if (length == 0) return input
        // Works on code points, so a first letter outside the BMP is titlecased as a whole unit.
        val startChar = input.codePointAt(0)
        val upperChar = Character.toTitleCase(startChar)
        if (startChar != upperChar) {
            // The array is sized by char count, which always covers the number of code points;
            // codeIdx counts how many were written.
            val codePoints = IntArray(length)
            var codeIdx = 0
            var offset = Character.charCount(startChar)
            codePoints[codeIdx] = upperChar
            codeIdx++
            while (offset < length) {
                val cp = input.codePointAt(offset)
                codePoints[codeIdx] = cp
                codeIdx++
                offset += Character.charCount(cp)
            }
            return String(codePoints, 0, codeIdx)
        }
        return input
    }

    // Removes CD markers, trims control and space characters, then drops bracketed numbers.
    @JvmStatic
    fun cleanTitle(title: String?): String? {
        if (title == null) return null

        // Removes optional brackets or parentheses around cd with spaces and digits, ignoring
        // case: Album (CD 2) becomes Album followed by a space, which the trim below removes.
        val cdPattern = Pattern.compile("(?i)\\[?\\(?cd *\\d*\\)?\\]?")
        val cleaned = cdPattern.matcher(title).replaceAll("")

        val length = cleaned.length

        var start = 0
        var end = length - 1
        var foundStart = false
        // Strips every char at or below space from both ends. An all-space string leaves start
        // past end, which yields an empty string.
        while (start <= end) {
            val ch = cleaned[if (foundStart) end else start]
            val isSpace = ch <= ' '
            if (foundStart) {
                if (isSpace) end--
                else break
            } else if (isSpace) {
                start++
            } else {
                foundStart = true
            }
        }

        val trimmed = cleaned.subSequence(start, end + 1).toString()

        // Removes an opening bracket, any one char, digits, a closing bracket and one char after
        // it: Song (01) x becomes Song x.
        val bracketPattern = Pattern.compile("[\\[\\(].\\d*[\\)\\]].")
        return bracketPattern.matcher(trimmed).replaceAll("")
    }

    @JvmStatic
    fun containsAnyLower(needles: Array<String>, input: String?): Boolean {
        if (input == null) return false
        // Only the input is lowercased, so the needles must already be lowercase to match.
        val lower = input.lowercase(java.util.Locale.getDefault())
        for (needle in needles) {
            if (lower.contains(needle)) return true
        }
        return false
    }

    @JvmStatic
    fun toLocalUri(path: String?): String? {
        if (path != null
            && path != "no_art"
            && !path.startsWith("http")
            && !path.startsWith("content://")
        ) {
            return "file://$path"
        }
        return path
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun stripHtml(input: String): String {
        // API 24 and above use the two-argument fromHtml with flag 0; older versions use the
        // single-argument form.
        return if (Build.VERSION.SDK_INT >= 24) {
            android.text.Html.fromHtml(input, 0).toString()
        } else {
            android.text.Html.fromHtml(input).toString()
        }
    }

    @JvmStatic
    fun isNoCover(uri: String?): Boolean {
        return isBlank(uri)
                || (uri != null && uri.endsWith("no_art"))
                || uri == "file://"
                || uri == "null"
    }

    @JvmStatic
    fun isValidVideoId(id: String): Boolean {
        // Accepts any non-blank string of exactly 11 chars; which characters it contains is not
        // checked.
        return !isBlank(id) && id.length == 11
    }

    @JvmStatic
    fun buildVideoUrl(videoId: String): String {
        // Joins the stored prefix, the id and the suffix as given, with no encoding of the id.
        return "${PrefKeys.urlPrefix.value}${videoId}${PrefKeys.videoUrlSuffix.value}"
    }

    @JvmStatic
    fun buildListUrl(listId: String): String {
        return "${PrefKeys.urlPrefix.value}${listId}${PrefKeys.listUrlSuffix.value}"
    }

    // Lowercases each segment and breaks the line after every inner separator.
    @JvmStatic
    fun lowercasePath(path: String): String {
        // For example, A/B/C gives a/\nb/c, because a newline follows every separator except the
        // last.
        var result = ""
        val segments = path.split("/").toTypedArray()
        for (i in segments.indices) {
            if (i != 0) {
                result += "/"
                if (i < segments.size - 1) {
                    result += "\n"
                }
            }
            result += segments[i].lowercase(java.util.Locale.getDefault())
        }
        return result
    }

    @JvmStatic
    fun incrementPage(input: String): String {
        var result = input
        // Only the first page= is examined, and its value runs up to the next & or the end:
        // page=3&x=1 becomes page=4&x=1.
        val idx = result.indexOf("page=")
        if (idx > -1) {
            val start = idx + 5
            var end = result.indexOf("&", start)
            if (end == -1) end = result.length
            val subStr = result.substring(start, end)
            if (isNumeric(subStr)) {
                val pageNum = subStr.toInt()
                result = result.replace("page=$pageNum", "page=${pageNum + 1}")
            }
        }
        return result
    }

    @JvmStatic
    fun isDeletedOrPrivate(title: String): Boolean {
        // Both checks compare the whole lowercased title, so a title that merely contains either
        // phrase does not match.
        val lower = title.lowercase(java.util.Locale.getDefault())
        if (lower == "deleted video") return true
        return title.lowercase(java.util.Locale.getDefault()) == "private video"
    }


    @JvmStatic
    fun isBlank(str: String?): Boolean {
        // Null and empty count as blank; otherwise blank means every char passes
        // Character.isWhitespace.
        if (str != null) {
            val length = str.length
            if (length != 0) {
                for (i in 0 until length) {
                    val ch = str[i]
                    if (!Character.isWhitespace(ch)) return false
                }
                return true
            }
        }
        return true
    }

    @JvmStatic
    fun isEmpty(str: CharSequence): Boolean {
        return str.length == 0
    }

    @JvmStatic
    fun isNumeric(str: CharSequence): Boolean {
        // Empty text is not numeric. Character.isDigit also accepts non-ASCII Unicode digits.
        if (isEmpty(str)) return false
        val length = str.length
        for (i in 0 until length) {
            if (!Character.isDigit(str[i])) return false
        }
        return true
    }
}
