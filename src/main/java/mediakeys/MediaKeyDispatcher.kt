/*
 * Turns raw media key events into delayed click messages for KeyEventHandler by counting repeated
 * presses of one key within a time window. Key down records the key and its time. Key up either
 * posts a long press at once or schedules a single click, which later presses in the window
 * replace with a double or a triple. The handler resets previousKeyCode and clickCount when a
 * message runs, so the synchronized method here and the looper thread share those fields.
 */
package mediakeys

import android.content.Context
import android.os.Looper
import android.os.Message
import android.view.KeyEvent

import androidx.core.util.Pools

import com.cydaria.components.options.Options

import app.widget.OptionsStore

import java.io.File

class MediaKeyDispatcher(receiverContext: HeadsetReceiverContext, looper: Looper, file: File) {
    var clickCount = 0
    var lastKeyCode = -2
    /**
     * Event time at which the current click window closes; pending click messages are due then.
     */
    var clickWindowEnd = -1L
    val handler = KeyEventHandler(this, receiverContext, looper)
    var downTime = 0L
    /**
     * Key of the last key up. A negative value means no sequence, and the handler sets it to -1
     * once it handles a message for that key.
     */
    var previousKeyCode = -2


    @Synchronized
    fun onKeyEvent(context: Context, event: KeyEvent) {
        val keyCode: Int
        // 126 and 127 count as 85, so mixing those keys still builds one click sequence.
        keyCode = if (event.keyCode == 126 || event.keyCode == 127) {
            85
        } else {
            event.keyCode
        }

        val eventTime = event.eventTime
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                lastKeyCode = keyCode
                downTime = eventTime
            }

            KeyEvent.ACTION_UP -> {
                // A press held 500 ms or longer sends the long-press message at once. Setting
                // lastKeyCode to -1 keeps a later up from matching this same down.
                if (lastKeyCode == keyCode && eventTime - downTime >= 500) {
                    val msg = obtainMessage(context, handler, 4, keyCode)
                    handler.sendMessage(msg)
                    lastKeyCode = -1
                    downTime = 0L
                } else if (keyCode == previousKeyCode) {
                    // Past the window this press starts a new sequence, handled like a first press
                    // of any key.
                    if (eventTime > clickWindowEnd) {
                        val msg = obtainMessage(context, handler, 1, keyCode)
                        handler.sendMessageDelayed(msg, Options.doubleOrTripleClickDelay.toLong())
                        clickWindowEnd = eventTime + Options.doubleOrTripleClickDelay
                        clickCount = 1
                    } else {
                        // Example with a 400 ms delay: a first up at 1000 posts a single due at
                        // 1400. An up at 1200 removes it and posts a double delayed by the
                        // remaining 200 ms, so the double is still due at 1400. removeMessages(1)
                        // drops every what-1 message on the handler, whatever key it carries.
                        if (clickCount == 1) {
                            if (handler.hasMessages(1)) {
                                handler.removeMessages(1)
                            }
                            val msg = obtainMessage(context, handler, 2, keyCode)
                            val remainTime = clickWindowEnd - eventTime
                            handler.sendMessageDelayed(msg, remainTime)
                        }
                        // The third press swaps the double for a triple. From the fourth press in
                        // the window on, nothing is posted and only the count grows.
                        if (clickCount == 2) {
                            if (handler.hasMessages(2)) {
                                handler.removeMessages(2)
                            }
                            val msg = obtainMessage(context, handler, 3, keyCode)
                            val remainTime = clickWindowEnd - eventTime
                            handler.sendMessageDelayed(msg, remainTime)
                        }
                        clickCount++
                    }
                } else {
                    // A different key starts its own sequence, and any pending message of the
                    // previous key is left to fire.
                    val msg = obtainMessage(context, handler, 1, keyCode)
                    handler.sendMessageDelayed(msg, Options.doubleOrTripleClickDelay.toLong())
                    clickWindowEnd = eventTime + Options.doubleOrTripleClickDelay
                    clickCount = 1
                }
                // Set on every key up, including after a long press.
                previousKeyCode = keyCode
            }
        }
    }

    companion object {
        var instance: MediaKeyDispatcher? = null
        val messagePool = Pools.SynchronizedPool<Message>(16)

        fun obtainMessage(
            context: Context, receiver: KeyEventHandler, type: Int, arg1: Int
        ): Message {
            // The Context goes in obj and the click type in what, so the handler switches on what.
            val msg = receiver.obtainMessage(type, context)
            msg.arg1 = arg1
            return msg
        }
    }

    init {
        // Kotlin runs initializers in declaration order, so the handler field already exists when
        // this runs on each construction.
        OptionsStore.loadOptionsIfAbsent(file)
    }
}
