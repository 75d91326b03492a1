/*
 * Shows a full-screen overlay that dims the display while media keeps playing, and lets the user
 * slide a thumb to play or pause, skip or leave this lock mode. Each start command tears down any
 * existing overlay, builds fresh window params and views, then adds the view and begins a dimming
 * fade. A timer thread lowers or raises `screenBrightness` on the shared `layoutParams`, and the
 * main-thread handler pushes each change to the window. Touching the thumb brightens the screen,
 * which holds for ten seconds and then dims again. Releasing the thumb in a zone fires that zone's
 * action, and the action work runs on a background pool.
 */
package com.cydaria.gui.mediabrowser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import com.cydaria.components.LocaleService
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import app.util2.ThreadPools
import app.download.AppInfo
import app.download.AppUtils
import events.ServiceStopEvent
import app.norlalio.FloatingPlayer
import app.norlalio.WebPlayerView
import freemusic.player.R
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.player.coroutines.MultiClickListener
import app.player.coroutines.PlayerTouchListener
import app.playback.PlayerBridge
import app.ui.DialogHelper

class PlayerLockService : LocaleService() {

    companion object {

        /**
         * Re-applies the current params, including the latest brightness, to the attached overlay.
         * Call it only on the main thread, which is why the timer tasks post it through `handler`.
         */
        fun updateLockLayout(service: PlayerLockService) {
            if (service.windowManager != null && service.layoutParams != null) {
                service.windowManager!!.updateViewLayout(service.lockView, service.layoutParams)
            }
        }

        /**
         * Both captions must already be bound by `initView`, or the `!!` throws.
         */
        fun hideCaptions(service: PlayerLockService) {
            service.exitCaption!!.visibility = View.INVISIBLE
            service.playerCaption!!.visibility = View.INVISIBLE
        }
    }

    @JvmField
    var context: Context? = null
    private var inflater: LayoutInflater? = null
    var lockView: View? = null
    var windowManager: WindowManager? = null
    /**
     * Volatile because the timer thread writes `screenBrightness` into this object while the main
     * thread reads it when updating the layout.
     */
    @Volatile
    var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Current overlay brightness, kept between 0 and 0.3 by the fade tasks.
     */
    private var brightness = 0.3f
    /**
     * True from the start of a fade until dimming reaches zero. It stays true through the whole
     * brighten, hold and dim cycle, so touches during any part of it do not restart brightening.
     */
    private var isFading = false
    private var nextText: CharSequence? = null
    private var pauseText: CharSequence? = null
    private var playText: CharSequence? = null

    /**
     * Volatile because the timer thread cancels and clears it from inside its own task.
     */
    @Volatile
    private var brightnessTimer: Timer? = null
    private var viewHolder: LinearLayout? = null
    private var powerSaverExplanationView: View? = null

    private var gotItButton: Button? = null

    var exitCaption: TextView? = null

    var playerCaption: TextView? = null

    private var unlockPanel: RelativeLayout? = null

    // Main-thread handler for UI updates coming from the brightness timer thread
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        super.onCreate()
        context = this
        nextText = getText(R.string.next)
        pauseText = context?.getText(R.string.pause)
        playText = context?.getText(R.string.play)

        IntentFilter().apply {
            addAction("com.atp.playstatechanged.not.sticky")
        }
    }

    /**
     * Stops the fade timer and drops pending handler posts, including a delayed `startDimming`, so
     * nothing touches the window after teardown.
     */
    override fun onDestroy() {
        cancelBrightnessTimer()
        handler.removeCallbacksAndMessages(null)
        // `removeView` throws `IllegalArgumentException` when the view is not attached, so
        // failures here are ignored so that `super.onDestroy()` always runs.
        try {
            EventBus.getDefault().post(ServiceStopEvent())
            if (windowManager != null && lockView != null) {
                windowManager!!.removeView(lockView)
                lockView = null
                windowManager = null
                stopSelf(0)
            }
        } catch (ignored: IllegalStateException) {
        } catch (ignored: IllegalArgumentException) {
        }

        super.onDestroy()
    }

    /**
     * Any action except detach rebuilds the overlay from scratch. START_NOT_STICKY keeps the
     * system from recreating the service with a null intent after it is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val c = AppInfo.isCommon
        val action = intent.action
        if (action == "ACTION_DETACH_POWER_SCREEN") {
            stopSelf()
        } else if (action == "ACTION_START_AFTER_SYSTEM_LOCK_SCREEN") {
            // Remove the old view before dropping the references; otherwise a second overlay would
            // be stacked on the first and could no longer be removed.
            if (windowManager != null) {
                if (lockView != null) {
                    try {
                        windowManager!!.removeView(lockView)
                    } catch (ignored: Exception) {
                    }
                }
                windowManager = null
                layoutParams = null
                inflater = null
                lockView = null
            }
            // Order matters: `initView` reads `windowManager` from `createLayoutParams`, and
            // `showLockView` needs both the view and the params.
            createLayoutParams()
            initView()
            showLockView()
        } else {
            if (windowManager != null) {
                if (lockView != null) {
                    try {
                        windowManager!!.removeView(lockView)
                    } catch (ignored: Exception) {
                    }
                }
                windowManager = null
                layoutParams = null
                inflater = null
                lockView = null
            }
            createLayoutParams()
            initView()
            showLockView()
        }
        return START_NOT_STICKY
    }

    /**
     * Adds the overlay only when the app may draw over other apps and all three pieces exist;
     * otherwise it returns without showing anything.
     */
    private fun showLockView() {
        try {
            if (!AppUtils.canDrawOverlays(this)) {
                return
            }

            if (windowManager == null || lockView == null || layoutParams == null) return
            // The touch listener and the dimming timer are set up before `addView`. The first
            // brightness tick is 250 ms away, so it lands after the view is attached.
            lockView!!.setOnTouchListener(PlayerTouchListener(this, 0))
            startDimming()
            windowManager!!.addView(lockView, layoutParams)
            PlayerService.currentSession?.updateLayout(true)
        } catch (ignored: IllegalStateException) {
        } catch (ignored: IllegalArgumentException) {
        }
    }

    /**
     * Synchronized because both the main thread and the timer thread call this. Cancelling from
     * inside a running task is allowed; that task finishes its current run.
     */
    @Synchronized
    private fun cancelBrightnessTimer() {
        if (brightnessTimer != null) {
            brightnessTimer!!.purge()
            brightnessTimer!!.cancel()
            brightnessTimer = null
        }
    }

    /**
     * Fades from 0.3 to 0 by 0.006 every 50 ms after a 250 ms delay, about 50 ticks or roughly 2.5
     * seconds. The clamp below 0.006 ensures the last tick lands exactly on 0.
     */
    private fun startDimming() {
        isFading = true
        brightness = 0.3f
        cancelBrightnessTimer()
        brightnessTimer = Timer()
        brightnessTimer!!.schedule(object : TimerTask() {

            override fun run() {
                brightness -= 0.006f
                if (brightness < 0.006f) {
                    brightness = 0.0f
                }
                // The write happens on the timer thread; it only takes effect when the posted
                // `updateLockLayout` runs on the main thread.
                if (layoutParams != null) {
                    layoutParams!!.screenBrightness = brightness
                }
                if (brightness <= 0f) {
                    cancelBrightnessTimer()
                    isFading = false
                }

                handler.post {
                    updateLockLayout(this@PlayerLockService)
                }
            }

        }, 250, 50)
    }

    /**
     * Builds full-screen, non-focusable params so key input keeps going to the app underneath
     * while the overlay covers the screen. The window type comes from
     * `PlayerService.overlayWindowType`.
     */
    private fun createLayoutParams() {
        layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            PlayerService.overlayWindowType,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        layoutParams!!.gravity = Gravity.BOTTOM or Gravity.LEFT
        // From Lollipop the window draws behind the system bars; older releases fall back to a
        // translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams!!.flags = layoutParams!!.flags or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS

        } else {
            layoutParams!!.flags = layoutParams!!.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }

        // The window manager is created only once per rebuild; `onStartCommand` clears it
        // beforehand.
        if (windowManager == null) {
            windowManager = context!!.getSystemService(WINDOW_SERVICE) as WindowManager
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Builds the view tree only when `lockView` is null. Each start command clears it, so every
     * start inflates a fresh layout.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {

        if (inflater == null) {
            inflater = baseContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
        if (lockView == null) {
            lockView = inflater!!.inflate(R.layout.battery_saver_view, null)
            val thumb =
                lockView?.findViewById<View>(R.id.unlock_thumb) as ImageView?
            val caption =
                lockView?.findViewById<View>(R.id.unlockCaption) as TextView?
            exitCaption =
                lockView?.findViewById<View>(R.id.exitCaption) as TextView?
            powerSaverExplanationView = lockView?.findViewById(R.id.powerSaverExplanation)
            playerCaption =
                lockView?.findViewById<View>(R.id.playerCaption) as TextView?
            gotItButton = lockView?.findViewById<View>(R.id.buttonGotIt) as Button?
            unlockPanel =
                lockView?.findViewById<View>(R.id.unlock_panel) as RelativeLayout?

            viewHolder =
                lockView?.findViewById<View>(R.id.lock_sceen_view_holder) as LinearLayout?
            val service = PlayerService.currentSession
            // The player surface is wired into the lock screen only when a playback session exists
            // and yields a `WebPlayerView`.
            var session: WebPlayerView? = null
            if (service != null) {
                session = WebPlayerView.getInstance(applicationContext, service)
            }

            if (service != null && session != null) {
                val listener = MultiClickListener(service, session, this, 0)
                lockView?.findViewById<View>(R.id.bsv_develop_with_youtube)
                    ?.setOnClickListener(listener)

                viewHolder?.setOnClickListener(listener)
                service.setOverlayVisibility(View.VISIBLE)

                // The returned array is used as left, top, width, height. For example, [0, 300,
                // 1080, 608] places a 1080x608 holder 300 px from the top.
                val coords = service.getCenteredBounds(
                    true
                )
                val params = RelativeLayout.LayoutParams(coords[2], coords[3])
                params.width = coords[2]
                params.height = coords[3]
                params.topMargin = coords[1]
                params.leftMargin = coords[0]

                viewHolder?.layoutParams = params
            }

            // The display width defines the slide zones used by the unlock listener.
            val screenWidth = windowManager!!.defaultDisplay.width
            updateButtonVisibility()

            // Both captions start hidden; they appear only while the thumb is inside a zone.
            exitCaption!!.visibility = View.INVISIBLE
            playerCaption!!.visibility = View.INVISIBLE
            // Once dismissed, the explanation stays hidden because the option is stored as false.
            gotItButton?.setOnClickListener {
                Options.powerSaverExplanation = false
                updateButtonVisibility()
            }

            if (thumb != null) {
                thumb.setOnTouchListener(
                    UnlockTouchListener(
                        thumb,
                        this,
                        caption,
                        screenWidth
                    )
                )
            }
        }
    }

    /**
     * Raises brightness from 0 to 0.3 by 0.006 every 25 ms after 100 ms, roughly 1.25 seconds. It
     * returns at once while a cycle is already running, so repeated touches don't stack timers.
     */
    fun startBrightening() {
        if (isFading) {
            return
        }

        isFading = true
        brightness = 0f
        cancelBrightnessTimer()
        brightnessTimer = Timer()
        brightnessTimer!!.schedule(object : TimerTask() {

            override fun run() {
                brightness += 0.006f
                if (brightness > 0.3f) {
                    brightness = 0.3f
                }
                if (layoutParams != null) {
                    layoutParams!!.screenBrightness = brightness

                }
                // At full level the timer stops but `isFading` stays true. Ten seconds later
                // `startDimming` begins the fade back down, and only that clears the flag.
                if (brightness >= 0.3f) {
                    cancelBrightnessTimer()

                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            startDimming()
                        }
                    }, 10000)
                }

                handler.post {
                    updateLockLayout(this@PlayerLockService)
                }
            }

        }, 100, 25)
    }

    /**
     * Shows or hides the explanation and its button together, based on the stored option. The `!!`
     * needs `initView` to have bound both views.
     */
    fun updateButtonVisibility() {
        val visibility = if (Options.powerSaverExplanation) View.VISIBLE else View.GONE
        gotItButton!!.visibility = visibility
        powerSaverExplanationView!!.visibility = visibility
    }

    /**
     * Maps the thumb's horizontal position to three zones of the screen width. For 1000 px: up to
     * 200 does nothing, over 200 up to 400 toggles play or pause, over 400 up to 600 skips to the
     * next track, and over 600 exits lock mode.
     */
    private class UnlockTouchListener(
        private val thumb: ImageView,
        private val service: PlayerLockService,
        private val captionView: TextView?,
        private val screenWidth: Int
    ) : View.OnTouchListener {
        /**
         * At most one of these flags is true after a move, since the zones do not overlap.
         */
        private var exitActive = false
        private var nextActive = false
        private var toggleActive = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val lp = thumb.layoutParams as RelativeLayout.LayoutParams
            val player = PlayerBridge.currentService
            when (event.action) {
                // On release, the active zone's action runs, then the thumb snaps back to a 20 px
                // margin and all zones reset.
                MotionEvent.ACTION_UP -> {
                    hideCaptions(service)
                    service.unlockPanel?.setBackgroundColor(service.resources.getColor(R.color.unlockBackground))

                    // Leaving lock mode switches the session's window back to normal and refreshes
                    // its layout on the floating player's main handler, then stops this service.
                    if (exitActive) {
                        val session = PlayerService.currentSession
                        session?.apply {
                            lockMode = false
                            updateWindowType(false)
                            FloatingPlayer.mainHandler.post { updateLayout(false) }
                        }
                        service.stopSelf()

                    } else if (toggleActive) {

                        var wifiBlocked = false
                        // The Wi-Fi check runs only when this press would start playback and the
                        // Wi-Fi-only option is set. Pausing is never blocked.
                        if (player != null && !player.isPlaying() && Options.wifiOnly) {
                            // Wi-Fi state
                            val wifi = service.context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val connectionInfo = wifi.connectionInfo
                            // Counts as connected only with Wi-Fi enabled and a valid network id;
                            // -1 means no network is associated.
                            val isWifiConnected =
                                wifi.isWifiEnabled && connectionInfo != null && connectionInfo.networkId != -1

                            // The panel is hidden for 3.6 seconds while the toast shows, then
                            // restored.
                            if (!isWifiConnected) {
                                service.unlockPanel?.visibility = View.INVISIBLE
                                DialogHelper.showWifiOnlyToast(service.context!!)
                                service.handler.postDelayed({ service.unlockPanel?.visibility = View.VISIBLE }, 3600)
                                wifiBlocked = true
                            }
                        }

                        if (!wifiBlocked) {
                            // Playback calls run off the main thread, and the service is read
                            // again inside the coroutine in case it changed.
                            GlobalScope.launch(ThreadPools.background) {
                                val playerService = PlayerBridge.currentService
                                if (playerService != null) {
                                    playerService.playPause()
                                }
                            }
                        }

                    } else if (nextActive) {
                        GlobalScope.launch(ThreadPools.background) {
                            PlayerBridge.currentService?.next(true, false)
                        }
                    }

                    lp.leftMargin = 20
                    thumb.layoutParams = lp
                    captionView?.visibility = View.VISIBLE
                    exitActive = false
                    nextActive = false
                    toggleActive = false
                }
                // Any touch on the thumb starts brightening so the user can see the controls while
                // sliding.
                MotionEvent.ACTION_DOWN -> {
                    service.startBrightening()
                    captionView?.visibility = View.INVISIBLE
                }
                MotionEvent.ACTION_MOVE -> {
                    // Raw screen X is used so the zones match the full display width rather than
                    // the thumb's parent.
                    val x = event.rawX.toInt()

                    val beforeExitActive = exitActive
                    exitActive = x > (screenWidth - (screenWidth * 0.4))
                    if (exitActive) {
                        // Captions, colours and vibration change only when entering a zone, not on
                        // every move inside it.
                        if (beforeExitActive != exitActive) {
                            hideCaptions(service)
                            service.exitCaption?.visibility = View.VISIBLE
                            service.unlockPanel?.setBackgroundColor(service.resources.getColor(R.color.unlockBackgroundActive))
                        }
                    }

                    val beforeNextActive = nextActive
                    nextActive =
                        x > (screenWidth - (screenWidth * 0.6)) && x <= screenWidth - (screenWidth * 0.4)
                    if (nextActive) {
                        if (beforeNextActive != nextActive) {
                            hideCaptions(service)
                            service.playerCaption?.visibility = View.VISIBLE
                            service.playerCaption?.text = service.nextText

                            DialogHelper.vibrate(service.context!!)
                            service.unlockPanel?.setBackgroundColor(service.resources.getColor(R.color.unlockBackgroundNext))
                        }
                    }

                    val beforeToggleActive = toggleActive
                    toggleActive =
                        x > screenWidth - (screenWidth * 0.8) && x <= screenWidth - (screenWidth * 0.6)
                    if (toggleActive) {
                        if (beforeToggleActive != toggleActive) {
                            hideCaptions(service)
                            service.playerCaption?.visibility = View.VISIBLE
                            // The caption shows what the release will do: "pause" if the player is
                            // playing now, else "play".
                            service.playerCaption?.text = if (player?.isPlaying() == true) service.pauseText else service.playText

                            DialogHelper.vibrate(service.context!!)
                            service.unlockPanel?.setBackgroundColor(service.resources.getColor(R.color.unlockBackgroundNext))
                        }
                    }

                    // Outside every zone, the neutral caption state and background are restored.
                    if (!toggleActive && !nextActive && !exitActive) {
                        hideCaptions(service)
                        service.unlockPanel?.setBackgroundColor(service.resources.getColor(R.color.unlockBackground))
                    }

                    // The thumb follows the finger only while it stays within the screen. For 1080
                    // px and a 120 px thumb, it moves up to x = 959.
                    if (x < screenWidth - thumb.width) {
                        lp.leftMargin = x
                        thumb.layoutParams = lp
                    }
                }
            }
            // Consuming every event keeps the MOVE and UP events for this gesture coming to the
            // thumb.
            return true
        }
    }
}
