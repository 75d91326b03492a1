/*
 * Shows a toast giving the downloaded file's path, then reports progress as complete.
 */
package app.util2

import android.content.Context
import app.player.DialogUtils

suspend fun downloadCompleteAction(
    context: Context,
    fileDownloaded: String?,
    publishProgress: suspend (Float) -> Unit
) {
    DialogUtils.showToastText(
        context,
        """
     File downloaded to
     $fileDownloaded
     Please go the Tracks tab to listen to it
     """.trimIndent()
    )
    // Reported after the toast, so 100 marks the finish.
    publishProgress(100f)
}
