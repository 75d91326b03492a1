package app.util2

import androidx.lifecycle.LifecycleCoroutineScope
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

class ProgressResponseBody(
    val lifecycleScope: LifecycleCoroutineScope,
    val responseBody: ResponseBody,
    val progressListener: ProgressListener
) : ResponseBody() {
    var bufferedSource: BufferedSource? = null

    /**
     * A length of -1 means unknown, and then only the final 100% is reported.
     */
    override fun contentLength(): Long = responseBody.contentLength()

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun source(): BufferedSource {
        // The counting wrapper is built once and cached, so repeated calls share one buffer and
        // one byte count.
        if (bufferedSource == null) {
            val countingSource = CountingSource(responseBody.source(), this)
            bufferedSource = countingSource.buffer()
        }
        return bufferedSource!!
    }
}
