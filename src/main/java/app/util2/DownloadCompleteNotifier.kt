package app.util2

import android.content.Context
import app.player.DialogUtils

class DownloadCompleteNotifier(
    private val context: Context,
    private val fileName: String,
    private val onProgress: suspend (Float) -> Unit
) {
    suspend fun notifyComplete() {
        val message = """
     File downloaded to
     $fileName
     Please go the Tracks tab to listen to it
     """.trimIndent()
        DialogUtils.showToastText(context, message)
        onProgress(100.0f)
    }
}
