/*
 * Counts bytes as okio reads the wrapped response stream. After each read it launches a
 * main-dispatcher coroutine that passes the running total, the content length and an end-of-stream
 * flag to the listener.
 */
package app.download

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okio.Buffer
import okio.ForwardingSource
import okio.Source

class ProgressSource(source: Source, val progressResponseBody: DownloadUtil.ProgressResponseBody) :
    ForwardingSource(source) {
    var bytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesReadNow = super.read(sink, byteCount)
        bytesRead += if (bytesReadNow != -1L) {
            bytesReadNow
        } else {
            0L
        }
        val lifecycleOwner = progressResponseBody.lifecycleOwner
        // Copied so each launched coroutine reports the total as of its own read.
        val totalBytesRead = bytesRead
        lifecycleOwner.launch(Dispatchers.Main) {
            progressResponseBody.progressListener.onProgress(
                totalBytesRead,
                progressResponseBody.responseBody!!.contentLength(),
                bytesReadNow == -1L
            )
        }
        return bytesReadNow
    }
}
