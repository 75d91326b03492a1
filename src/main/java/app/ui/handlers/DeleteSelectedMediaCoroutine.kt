/*
 * Forwards the selected paths and the completion callback to AppUtils.processAllThenRun.
 */
package app.ui.handlers

import app.support.AppUtils

suspend fun actionDeleteSelectedMedia(paths: List<String>, after: Runnable) {
    AppUtils.processAllThenRun(paths, after)
}
