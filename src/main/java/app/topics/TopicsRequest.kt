/*
 * Holds the SDK name and observation flag that a TopicsClient turns into a platform request;
 * equality, hashing and the text form all use both fields.
 */
package app.topics

class TopicsRequest(val adsSdkName: String, val shouldRecordObservation: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TopicsRequest) {
            return false
        }
        val request = other
        return this.adsSdkName == request.adsSdkName && this.shouldRecordObservation == request.shouldRecordObservation
    }
    override fun hashCode(): Int {
        // Booleans hash as in Java's Boolean.hashCode, e.g. a name hashing to 10 with true gives
        // 10*31+1231 = 1541.
        return (this.adsSdkName.hashCode() * 31) + if (this.shouldRecordObservation) 1231 else 1237
    }

    override fun toString(): String {
        return  "GetTopicsRequest: adsSdkName=" + this.adsSdkName + ", shouldRecordObservation=" + this.shouldRecordObservation
    }
}
