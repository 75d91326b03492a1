/*
 * Holds the topics one fetch returned and compares them as an unordered collection, so two fetches
 * listing the same topics in another order are equal.
 */
package app.topics

import java.util.HashSet
import java.util.Objects

class TopicsResult(val topics: List<OverlayDelayedTask>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TopicsResult) {
            return false
        }

        val topics: List<OverlayDelayedTask> = other.topics
        val size: Int =this.topics.size
        // After the size check, equality compares distinct elements only, so [a, a, b] equals [a,
        // b, b]: both have size 3 and the set {a, b}.
        if (size != topics.size) {
            return false
        }
        val hashSet3=HashSet(this.topics)
        val hashSet4: HashSet<OverlayDelayedTask> = HashSet(topics)

        return hashSet3==hashSet4
    }
    override fun hashCode(): Int {
        // Hashes the same element set that equals compares, so equal results always hash alike.
        return Objects.hash(HashSet(this.topics))
    }
    override fun toString(): String {
        return "Topics=" + this.topics
    }
}
