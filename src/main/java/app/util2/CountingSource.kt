package app.util2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okio.Buffer
import okio.ForwardingSource
import okio.Source

class CountingSource(
    delegate: Source,
    val progressBody: ProgressResponseBody
) : ForwardingSource(delegate) {

    var totalBytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead = super.read(sink, byteCount)
        // The end-of-stream -1 is not counted.
        totalBytesRead += if (bytesRead != -1L) bytesRead else 0
        // One main-thread update is launched per read, including the final -1 read. The updates
        // stop when the lifecycle scope is cancelled. Each update gets the total of its own read.
        val total = totalBytesRead
        progressBody.lifecycleScope.launch(Dispatchers.Main) {
            progressUpdateJob(progressBody, total, bytesRead)
        }
        return bytesRead
    }
}
