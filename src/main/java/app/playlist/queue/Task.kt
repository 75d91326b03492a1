package app.playlist.queue

import android.content.Context
import app.util2.ThreadPools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Plays the playlist given by getItemId(): its tracks are copied into the queue off the main
 * thread and playback starts at getPosition(); onPostExecute then runs on the main thread.
 */
abstract class Task(val context: Context?) {
    abstract fun getItemId(): Long?

    abstract fun getItemType(): Int

    open fun getPosition(): Int = 0

    open fun onPostExecute(result: Any?) {}

    fun execute() {
        GlobalScope.launch(ThreadPools.io) {
            playTaskDoInBackgroundCoroutine(getItemId(), this@Task)
            withContext(Dispatchers.Main) { onPostExecute(getPosition()) }
        }
    }
}
