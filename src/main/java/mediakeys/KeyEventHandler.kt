/*
 * Runs on the given looper and acts on the messages MediaKeyDispatcher posts: what 1 to 4 mark
 * single, double, triple and long presses, and arg1 carries the key code. When the click type is
 * known and a player exists, it launches one playback action on the player's dispatcher and plays
 * headset feedback. After that it clears the owner's click state for that key.
 */
package mediakeys

import android.os.Handler
import android.os.Looper
import android.os.Message

import app.http2.HttpUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class KeyEventHandler(
    val owner: MediaKeyDispatcher,
    val receiverContext: HeadsetReceiverContext,
    looper: Looper,
) : Handler(looper) {
    /**
     * Messages with any other what value, or with arg1 of -1, skip dispatch but still reach the
     * reset at the end.
     */
    override fun handleMessage(msg: Message) {
        // The click type only decides whether the key is dispatched at all
        val event = when (msg.what) {
            1 -> ""
            2 -> "Double"
            3 -> "Triple"
            4 -> "Long"
            else -> null
        }
        val keyCode = msg.arg1
        if (keyCode != -1 && event != null) {
            (HttpUtils.player)?.let { service ->
                val context = receiverContext.context
                val receiver = receiverContext.receiver
                // Key codes 85, 126, 127 and 79 toggle play/pause, 87 and 90 go to next, and 88
                // and 89 go to previous. The dispatcher already maps 126 and 127 to 85. Any other
                // code launches nothing and plays no feedback.
                when (keyCode) {
                    85, 126, 127 -> {
                        // launch returns at once, so the feedback plays without waiting for the
                        // playback action to finish.
                        GlobalScope.launch(service.dispatcher) { service.playPause() }
                        receiver.playHeadsetFeedback(context)
                    }
                    87, 90 -> {
                        GlobalScope.launch(service.dispatcher) { service.next(fromUser = false, keepPaused = false) }
                        receiver.playHeadsetFeedback(context)
                    }

                    88, 89 -> {
                        GlobalScope.launch(service.dispatcher) { service.previous(fromUser = true) }
                        receiver.playHeadsetFeedback(context)
                    }

                    79 -> {
                        GlobalScope.launch(service.dispatcher) { service.playPause() }
                        receiver.playHeadsetFeedback(context)
                    }
                }
            }
        }
        // A message for the key of the current sequence, dispatched or not, ends that sequence,
        // so the next press starts a fresh count.
        if (keyCode == owner.previousKeyCode) {
            owner.previousKeyCode = -1
            owner.clickCount = 0
        }
    }
}
