package app.util2

internal suspend fun progressUpdateJob(
    progressBody: ProgressResponseBody,
    totalBytesRead: Long,
    bytesRead: Long
) {
        val total = progressBody.contentLength()
        val read = totalBytesRead
        // -1 means the stream ended (100%). An unknown length reports nothing, and an empty body
        // reports 0. Example: 512 of 2048 bytes gives 25.
        if (bytesRead == -1L) {
            progressBody.progressListener.onProgress(100f)
        } else if (total != -1L) {
            if (total > 0) {
                progressBody.progressListener.onProgress((read.toFloat() / total * 100))
            } else {
                progressBody.progressListener.onProgress(0f)
            }
        }
}
