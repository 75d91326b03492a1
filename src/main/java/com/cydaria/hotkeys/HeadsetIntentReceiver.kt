/*
 * Handles media-button broadcasts. It holds a short wake lock, checks options and the lock screen,
 * and turns raw key down and up events into messages on a shared MediaKeyDispatcher's handler.
 * That dispatcher is created once and keeps the click state: the last pressed key, its down time,
 * the previous released key, the click window end and the click count. Each broadcast reads and
 * updates this state under the dispatcher's lock. A held key sends message 4 at once, while quick
 * repeated releases of one key send message 1, 2 or 3, delayed to the end of the click window so a
 * later click can replace them.
 */
package com.cydaria.hotkeys

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Looper
import android.os.PowerManager
import android.os.Vibrator
import android.view.KeyEvent
import com.cydaria.components.options.Options
import common.WakeLockHolder
import freemusic.player.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mediakeys.HeadsetReceiverContext
import mediakeys.MediaKeyDispatcher
import app.playback.PlayerBridge
import app.widget.OptionsStore
import app.ui.DialogHelper
import java.util.UUID

class HeadsetIntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The previous lock is released first so repeated broadcasts don't stack up held wake
        // locks.
        val currentWakeLock = WakeLockHolder.wakeLock
        currentWakeLock?.release()

        // keep the CPU awake for a short while to handle the key event
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The tag is a fresh random UUID string for each broadcast.
        val newWakeLock = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK
                    or PowerManager.ON_AFTER_RELEASE,
            UUID.randomUUID().toString()
        )
        WakeLockHolder.wakeLock = newWakeLock
        // With reference counting off, one release frees the lock no matter how often it was
        // acquired.
        newWakeLock?.setReferenceCounted(false)
        // The timeout releases the lock after 10 seconds even if nothing else does.
        newWakeLock?.acquire(10000L)

        // Options must be loaded before their flags are read below.
        OptionsStore.loadOptionsIfAbsent(context.filesDir)

        // Key presses are handled only when the player service is running or headset clicks may
        // start playback.
        if (!Options.isStartByHeadsetClick && PlayerBridge.currentService == null) {
            // if play service is not started just skip
            return
        }
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // On API 26 and above a locked screen shows a toast, and the key event is ignored.
        if (keyguardManager.inKeyguardRestrictedInputMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DialogHelper.showCenteredToast(context, R.string.no_lockscreen_playback)
        } else {
            val action = intent.action
            if (Intent.ACTION_MEDIA_BUTTON == action) {
                val actionHandler = HeadsetReceiverContext(this, context)
                // This is the looper of the thread running onReceive; without one, no dispatcher
                // is made and the event is dropped.
                val uiThreadLooper = Looper.myLooper()
                val buttonHandler: MediaKeyDispatcher? = if (uiThreadLooper != null) {
                    val filesDir = context.filesDir
                    // Locking on the companion makes sure only one dispatcher is ever created.
                    // Later broadcasts reuse it, so the handler context and looper from the first
                    // call stay in effect.
                    synchronized(MediaKeyDispatcher) {
                        if (MediaKeyDispatcher.instance == null) {
                            MediaKeyDispatcher.instance =
                                MediaKeyDispatcher(actionHandler, uiThreadLooper, filesDir)
                        }
                        MediaKeyDispatcher.instance
                    }
                } else {
                    null
                }
                // The KeyEvent is read from the extra named by the action constant first, then
                // from the extras bundle under EXTRA_KEY_EVENT.
                var event =
                    intent.getParcelableExtra<KeyEvent>(Intent.ACTION_MEDIA_BUTTON)
                if (event == null) {
                    val bundle = intent.extras
                    if (bundle != null) {
                        event =
                            bundle.getParcelable(Intent.EXTRA_KEY_EVENT)
                    }
                }
                if (event != null && buttonHandler != null) {
                    // Holding the dispatcher's lock keeps the read-modify-write of its click
                    // fields from interleaving with another broadcast.
                    synchronized(buttonHandler) {
                        var keyCode = event.keyCode
                        // Play and Pause are folded into Play/Pause so they count as one key for
                        // click and hold detection.
                        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                            || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                        ) {
                            keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        }
                        val eventTime = event.eventTime
                        when (event.action) {
                            // The press is recorded so the matching release can measure how long
                            // the key was held.
                            KeyEvent.ACTION_DOWN -> {
                                buttonHandler.lastKeyCode = keyCode
                                buttonHandler.downTime = eventTime
                            }
                            KeyEvent.ACTION_UP -> {
                                // multiple clicks processing
                                if (buttonHandler.lastKeyCode == keyCode && eventTime - buttonHandler.downTime >= 500L) {
                                    buttonHandler.handler.sendMessage(
                                        MediaKeyDispatcher.obtainMessage(
                                            context,
                                            buttonHandler.handler,
                                            4, keyCode
                                        )
                                    )
                                    buttonHandler.lastKeyCode = -1
                                    buttonHandler.downTime = 0L
                                } else if (keyCode == buttonHandler.previousKeyCode) {
                                    // A release after the window has closed starts a new sequence
                                    // as a single click, exactly like the different-key branch
                                    // below.
                                    if (eventTime > buttonHandler.clickWindowEnd) {
                                        buttonHandler.handler.sendMessageDelayed(
                                            MediaKeyDispatcher.obtainMessage(
                                                context,
                                                buttonHandler.handler, 1, keyCode
                                            ),
                                            Options.doubleOrTripleClickDelay.toLong()
                                        )
                                        buttonHandler.clickWindowEnd =
                                            eventTime + Options.doubleOrTripleClickDelay
                                        buttonHandler.clickCount = 1
                                    } else {
                                        // On the second click in the window, the pending
                                        // single-click message is replaced by message 2 at the
                                        // same deadline. For example, with a 400 ms delay, an up
                                        // at 1000 sets the window end to 1400, and a second up at
                                        // 1200 schedules message 2 in 200 ms.
                                        if (buttonHandler.clickCount == 1) {
                                            if (buttonHandler.handler.hasMessages(1)) {
                                                buttonHandler.handler.removeMessages(1)
                                            }
                                            buttonHandler.handler.sendMessageDelayed(
                                                MediaKeyDispatcher.obtainMessage(
                                                    context,
                                                    buttonHandler.handler,
                                                    2, keyCode
                                                ),
                                                buttonHandler.clickWindowEnd - eventTime
                                            )
                                        }
                                        // This is checked after the block above but sees the count
                                        // before the increment, so only one message is scheduled
                                        // per click. A third click at 1300 in the example replaces
                                        // message 2 with message 3 due in 100 ms.
                                        if (buttonHandler.clickCount == 2) {
                                            if (buttonHandler.handler.hasMessages(2)) {
                                                buttonHandler.handler.removeMessages(2)
                                            }
                                            buttonHandler.handler.sendMessageDelayed(
                                                MediaKeyDispatcher.obtainMessage(
                                                    context,
                                                    buttonHandler.handler,
                                                    3, keyCode
                                                ),
                                                buttonHandler.clickWindowEnd - eventTime
                                            )
                                        }
                                        // From the fourth click on, neither branch matches, so
                                        // only the count grows and the pending message 3 stays.
                                        buttonHandler.clickCount++
                                    }
                                } else {
                                    // Only messages for this key are scheduled here, and pending
                                    // messages queued for the earlier key are not removed.
                                    buttonHandler.handler.sendMessageDelayed(
                                        MediaKeyDispatcher.obtainMessage(
                                            context,
                                            buttonHandler.handler,
                                            1, keyCode
                                        ),
                                        Options.doubleOrTripleClickDelay.toLong()
                                    )
                                    buttonHandler.clickWindowEnd =
                                        eventTime + Options.doubleOrTripleClickDelay
                                    buttonHandler.clickCount = 1
                                }
                                // This is stored on every release so the next release can tell
                                // whether the same key was repeated.
                                buttonHandler.previousKeyCode = keyCode
                            }
                        }
                    }
                }
            }
        }
    }

    inner class HeadSetActionHandler(private val context: Context) {
        /**
         * The key code picks the player action, and codes other than the listed ones are ignored.
         * Each call is launched as a coroutine with service.scope as its context, so this method
         * returns without waiting, then feedback plays.
         */
        fun dispatchKeyAction(keyCode: Int, state: String?) {
            // The value -1 matches the reset value of the dispatcher's key code. A null state also
            // skips the action.
            if (keyCode == -1 || state == null) return
            val service = PlayerBridge.currentService
            if (service != null) {
                when (keyCode) {
                    KeyEvent.KEYCODE_MEDIA_NEXT,
                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                        // The false flags are passed as they stand to the service's next call.
                        GlobalScope.launch(service.scope) {
                            service.next(false, false)
                        }
                        playUnlockFeedback(context)
                    }
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS,
                    KeyEvent.KEYCODE_MEDIA_REWIND -> {
                        GlobalScope.launch(service.scope) {
                            service.previous(true)
                        }
                        playUnlockFeedback(context)
                    }
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                    KeyEvent.KEYCODE_HEADSETHOOK,
                    KeyEvent.KEYCODE_MEDIA_PLAY,
                    KeyEvent.KEYCODE_MEDIA_PAUSE ->
                    {
                        GlobalScope.launch(service.scope) {
                            service.playPause()
                        }
                        playUnlockFeedback(context)
                    }
                }
            }
        }
    }

    /** The sound and vibration KeyEventHandler plays after a handled key. */
    fun playHeadsetFeedback(context: Context) = playUnlockFeedback(context)

    companion object {
        // This does nothing unless the headset-action feedback option is on.
        private fun playUnlockFeedback(context: Context) {
            if (Options.isAudioVibroFeedbackForHeadsetActions) {
                // Any exception is swallowed, so feedback never disturbs key handling. A null from
                // MediaPlayer.create fails on the next line and also skips the vibration.
                try {
                    val sound = MediaPlayer.create(context,
                        freemusic.player.R.raw.unlock
                    )
                    sound.isLooping = false
                    // Each call creates its own player, and it frees itself once the sound has
                    // finished.
                    sound.setOnCompletionListener { it.release() }
                    sound.start()
                    val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    v.vibrate(100)
                } catch (e: Exception) {
                }
            }
        }
    }
}
