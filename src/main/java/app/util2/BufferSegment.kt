package app.util2

/**
 * A pooled buffer segment of AppUtils.obtain/recycle: linked to its neighbours by next and prev,
 * with its read position and write limit.
 */
class BufferSegment {
    @JvmField
    var pos: Int = 0

    @JvmField
    var limit: Int = 0

    /** A shared segment is never put back into the pool. */
    @JvmField
    var shared: Boolean = false

    @JvmField
    var next: BufferSegment? = null

    @JvmField
    var prev: BufferSegment? = null
}
