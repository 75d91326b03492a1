/*
 * Passes only the String items to runAfterTasks, with onDone as callback.
 */
package app.ui2

import app.helper.AppHelpers

suspend fun runOnListCoroutine(
    items: List<*>,
    onDone: Runnable,
) {
    AppHelpers.runAfterTasks(AppHelpers(), items.filterIsInstance<String>(), onDone)
}
