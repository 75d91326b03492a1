/*
 * Shows a video player in its own overlay window above other apps, or hands the same view to the
 * main activity when Options.pip is set. inflateFloatingView builds the window content once, moves
 * the shared WebPlayerView into it and wires the buttons. updateLayout, setExpandedControls,
 * shrink and centerPlayer then rewrite the single windowParams object and push it to the
 * WindowManager. Touch listeners drag the window or, in full screen, replay gestures into the main
 * activity, while java.util.Timer tasks hide controls or wait for the screen to return and post
 * their UI work to the shared main-thread handler. Playback commands run as coroutines on
 * PlayerService's dispatcher, and release frees receivers, the wake lock, window views and pending
 * callbacks.
 */
package app.norlalio

import android.app.AlertDialog
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.lifecycleScope
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerLockService
import com.cydaria.playback.PlayerService
import com.cydaria.playback.youtube.NetworkStateReceiver
import com.cydaria.playback.youtube.ScreenReceiverForWebPlayerService
import com.cydaria.view.DoubleTapOverlay
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import app.storage.LibraryRepository
import app.ui.DialogHelper
import app.playback.YoutubePlayer
import freemusic.player.R
import app.seek.DoubleTapDetector
import app.seek.DoubleTapListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.widget.OptionsStore
import app.download.AppUtils
import app.download.UiUtil
import java.util.Timer
import java.util.TimerTask

/**
 * Wraps one PlayerService: every system service, string, intent and coroutine scope used here
 * comes from that service, so the wrapper depends on the service staying alive.
 */
class FloatingPlayer(val playerService: PlayerService) {
    /**
     * Drop target shown while dragging. The drag branch of floatingTouchListener dereferences it
     * with !!, so it has to be set before the first drag.
     */
    var closeAreaLayout: RelativeLayout? = null
    /**
     * Polling timer created by startScreenCheck; its task cancels it once the view has been
     * restored, and release cancels it too.
     */
    var screenCheckTimer: Timer? = null
    var isResized: Boolean = false
    var screenReceiver: ScreenReceiverForWebPlayerService? = null
    var networkStateReceiver: NetworkStateReceiver? = null
    /**
     * Guards unregisterReceivers so a second call does nothing; it is cleared before the receivers
     * are unregistered.
     */
    var receiversRegistered: Boolean = false
    var fullscreenIcon: ImageView? = null
    /**
     * While true, floatingTouchListener swallows every event for 2000 ms counted from
     * touchBlockedSince; the first touch after that window clears the flag.
     */
    var touchBlocked: Boolean = false
    /**
     * True while the enlarged layout with header buttons and seek bar is shown.
     * setExpandedControls writes it even when webPlayerView is null, and the hide timer reads it
     * from its own timer thread.
     */
    @JvmField var expandedControls: Boolean = false
    /**
     * Set while one of the two link dialogs is open, so a second one isn't stacked on top; every
     * dialog exit path clears it.
     */
    var dialogShowing: Boolean = false
    /**
     * Created lazily by setOverlayVisibility to run the 3000 ms overlay auto-hide; release clears
     * its queue.
     */
    var controlsHandler: Handler? = null
    var controlsTimer: Timer? = null
    var hideControlsTimer: Timer? = null
    var playPauseButton: ImageView? = null
    var positionText: TextView? = null
    var durationText: TextView? = null
    var seekBar: SeekBar? = null

    /**
     * Set by openFullScreen. It selects fullscreenTouchDelegate over floatingTouchListener and
     * makes openUri leave full screen before launching the link.
     */
    @Volatile
    var isFullscreen: Boolean = false
    /**
     * Stamped by minimize; openFullScreen and openPlayerLock show a loading toast when they run
     * within 5000 ms of it.
     */
    var startTime: Long = 0
    var touchBlockedSince: Long = 0
    /**
     * Set by openPlayerLock; while true, updateLayout(true) centers the window instead of using
     * the saved Options position.
     */
    var lockMode: Boolean = false

    /**
     * Most methods return early when this is null, but several dereference it with !!, so those
     * must only run after the web view has been created.
     */
    @Volatile
    var webPlayerView: WebPlayerView? = null
    var floatingView: FrameLayout? = null
    /**
     * Fed only with events that hit the web view; the exo player view gets its own double-tap
     * detector in inflateFloatingView.
     */
    private var webGestureDetector: GestureDetectorCompat? = null
    var youtubePlayerContainer: RelativeLayout? = null
    var exoPlayerView: PlayerView? = null
    var windowManager: WindowManager? = null
    var layoutInflater: LayoutInflater? = null
    /**
     * Subtracted when centering in getCenteredBounds and added to the player height when the drag
     * code tests for the close area.
     */
    var topOffset: Int = 0
    /**
     * One LayoutParams object that every layout method mutates in place and passes to addView or
     * updateViewLayout. It must be non-null before any of them runs.
     */
    var windowParams: WindowManager.LayoutParams? = null
    var controlsOverlay: FrameLayout? = null
    var controlsBar: LinearLayout? = null
    var closeIdleLayout: RelativeLayout? = null
    var closeHoverLayout: RelativeLayout? = null
    /**
     * Filled by inflateFloatingView and empty before that, so setViewsVisible loops over them do
     * nothing until inflation. Six views appear in both arrays: previous, play/pause, next, both
     * time texts and the seek bar. Hiding one set therefore also hides those six in the other.
     */
    var fullscreenControls: Array<View?> = arrayOf()
    var expandedControlViews: Array<View?> = arrayOf()

    /**
     * Posted with the system long-press timeout when a gesture starts and Options.playerLock is
     * on. It is removed again when the gesture ends, is cancelled, or moves past a threshold.
     */
    val longPressRunnable: Runnable = Runnable { openPlayerLock() }

    // Drags the floating window; a tap toggles the expanded controls and a drop over the close area closes the player.
    val floatingTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        // Window position when the gesture started (initial) and the latest computed position
        // (current). current is unclamped, so it can differ from params.x and params.y once the
        // window hits an edge.
        var initialX: Int = 0
        var initialY: Int = 0
        var currentX: Int = 0
        var currentY: Int = 0
        // Raw screen coordinates of the finger when the gesture started; each move is measured
        // from them.
        var initialTouchX: Float = 0.0f
        var initialTouchY: Float = 0.0f
        var touchDownTime: Long = 0

        // Returning true keeps the event here. Returning false lets the touched player view also
        // handle it, which is how presses reach the expanded controls.
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            // With touchBlocked set, every event inside 2000 ms of touchBlockedSince is consumed
            // and nothing moves.
            if (touchBlocked && System.currentTimeMillis() - touchBlockedSince <= 2000L) {
                return true
            }
            if (floatingView == null) {
                return true
            }
            // Only web-view events feed the web double-tap detector. Exo view events skip it.
            if (view === webPlayerView) {
                webGestureDetector?.onTouchEvent(motionEvent)
            }
            // The block has expired, so it is cleared and this event proceeds normally.
            if (touchBlocked && System.currentTimeMillis() - touchBlockedSince > 2000L) {
                touchBlocked = false
            }
            // Only a view laid out by the WindowManager has WindowManager.LayoutParams. Otherwise
            // nothing can be dragged, and false is returned.
            val layoutParams = floatingView!!.layoutParams
            val params = if (layoutParams is WindowManager.LayoutParams) {
                layoutParams
            } else {
                null
            }
            if (params == null) {
                return false
            }
            // Every event shows the overlay, and the release and cancel branches hide it again.
            // Showing it from hidden also arms the 3000 ms auto-hide in setOverlayVisibility.
            setOverlayVisibility(View.VISIBLE)
            val screenSize = UiUtil.getRealScreenSize(playerService)
            val screenWidth = screenSize.x
            val screenHeight = screenSize.y
            // Sizes come from the web view even when the touched view is the exo player view.
            val measuredWidth = webPlayerView!!.measuredWidth
            val measuredHeight = webPlayerView!!.measuredHeight
            when (motionEvent.action) {
                // Starts a gesture: arms the long-press lock and stores the start positions. With
                // expanded controls open, it stops their auto-hide timer and returns false, so the
                // press also reaches the control under the finger.
                0 -> {
                    if (Options.playerLock) {
                        mainHandler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                    }
                    touchDownTime = System.currentTimeMillis()
                    initialX = params.x
                    initialY = params.y
                    currentX = initialX
                    currentY = initialY
                    initialTouchX = motionEvent.rawX
                    initialTouchY = motionEvent.rawY
                    if (expandedControls) {
                        cancelTimer(hideControlsTimer)
                        return false
                    }
                    return true
                }
                // Ends a gesture: cancels the long press, hides the overlay, then treats it as a
                // tap, a drop on the close area, or a move to save.
                1 -> {
                    if (Options.playerLock) {
                        mainHandler.removeCallbacks(longPressRunnable)
                    }
                    setOverlayVisibility(View.GONE)
                    // Counts as a tap when the window never moved or the press lasted under 200
                    // ms. A 150 ms flick that moved 80 px is still a tap, so its position is not
                    // saved.
                    if (currentX == initialX && currentY == initialY || System.currentTimeMillis() - touchDownTime < 200L) {
                        // Collapsing is posted: the controls close and the saved size returns
                        // after 50 ms, and the frame returns after 300 ms, all after this event
                        // has been handled.
                        if (expandedControls) {
                            mainHandler.postDelayed({ setExpandedControls(false) }, 50L)
                            mainHandler.postDelayed({ updateLayout(true) }, 50L)
                            mainHandler.postDelayed({ setFrame(true) }, 300L)
                            return false
                        }
                        setExpandedControls(true)
                        return true
                    }
                    // A drop over the close area closes the player, broadcasts service.closed and
                    // ends the process through shutdown.
                    if (isOverCloseArea) {
                        playerService.closePlayer()
                        playerService.sendBroadcast(Intent("service.closed"))
                        shutdown()
                    } else {
                        // The unclamped drag position is saved, with negatives raised to 0, and
                        // written to the options file, so updateLayout(true) later reopens the
                        // window there.
                        Options.x = if (currentX < 0) 0 else currentX
                        Options.y = if (currentY < 0) 0 else currentY
                        OptionsStore.saveOptionsFile(playerService)
                        scheduleHideControls()
                    }
                    return false
                }
                // Moves the window with the finger and updates the close-area state.
                2 -> {
                    // The long press is cancelled once the window is more than 15 px from the
                    // start on either axis. The check uses currentX and currentY from the previous
                    // event, before this one updates them.
                    if (Options.playerLock) {
                        val abs = Math.abs(currentX - initialX)
                        val abs2 = Math.abs(currentY - initialY)
                        if (abs > 15 || abs2 > 15) {
                            mainHandler.removeCallbacks(longPressRunnable)
                        }
                    }
                    // New position is the starting window position plus the finger's raw travel
                    // since the gesture started.
                    currentX = initialX + (motionEvent.rawX - initialTouchX).toInt()
                    currentY = initialY + (motionEvent.rawY - initialTouchY).toInt()
                    val newX = currentX
                    // Horizontal clamp keeps a 5 px margin. On a 1080 px screen with a 540 px
                    // player, dragging to x 600 gives 540 + 600 = 1140 > 1075, so x becomes 1080 -
                    // 540 - 5 = 535.
                    if (newX < 5) {
                        params.x = 5
                    } else if (measuredWidth + newX > screenWidth - 5) {
                        params.x = screenWidth - measuredWidth - 5
                    } else {
                        params.x = newX
                    }
                    val newY = currentY
                    // Over the close area when the player's bottom plus topOffset passes the
                    // screen edge: a 300 px player with offset 60 at y 1600 on a 1920 px screen
                    // gives 1960 > 1920. The window's y then keeps its previous value unless a top
                    // or bottom clamp applies.
                    isOverCloseArea = webPlayerView!!.measuredHeight + topOffset + newY > screenHeight
                    if (newY < 0) {
                        params.y = 0
                    } else if (measuredHeight + newY > screenHeight) {
                        params.y = screenHeight - measuredHeight
                    } else if (!isOverCloseArea) {
                        params.y = newY
                    }
                    // In PiP mode the window layout is not changed; only the close-area state and
                    // indicators update.
                    if (!Options.pip) {
                        updateViewLayout(floatingView, params)
                    }
                    val location = IntArray(2)
                    closeAreaLayout!!.getLocationOnScreen(location)
                    // Exactly one of the two close-area layouts is visible during a drag: the
                    // hover one while over the area, the idle one otherwise.
                    if (isOverCloseArea) {
                        closeIdleLayout!!.visibility = View.INVISIBLE
                        closeHoverLayout!!.visibility = View.VISIBLE
                    } else {
                        closeIdleLayout!!.visibility = View.VISIBLE
                        closeHoverLayout!!.visibility = View.INVISIBLE
                    }
                    return true
                }
                // A cancelled gesture only drops the long press and hides the overlay, then falls
                // through to return false.
                3 -> {
                    if (Options.playerLock) mainHandler.removeCallbacks(longPressRunnable)
                    setOverlayVisibility(View.GONE)
                }
            }
            return false
        }
    }

    // Forwards gestures to the main activity while the player is in full screen.
    val fullscreenTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        // initialY and currentY add vertical finger travel to the window y only to detect taps and
        // cancel the long press; this listener never moves the window.
        var initialY: Int = 0
        var currentY: Int = 0
        var initialTouchRawY: Float = 0.0f
        var touchDownTime: Long = 0
        // 0 until the first move picks an axis: 1 sends events to the sliding panel, 2 to the
        // player. It is reset to 0 when a gesture starts and when it ends.
        var direction: Int = 0
        var initialTouchX: Float = 0.0f
        var lastTouchX: Float = 0.0f
        var initialTouchY: Float = 0.0f
        var deltaY: Float = 0.0f

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            // floatingView is dereferenced with !!, so this listener must not be installed before
            // the view is inflated.
            val layoutParams = floatingView!!.layoutParams
            val params = if (layoutParams is WindowManager.LayoutParams) {
                layoutParams
            } else {
                null
            }
            if (params == null) {
                return false
            }
            val action = motionEvent.action
            // Actions other than the three handled below are not forwarded. Action 3 also cancels
            // the long press.
            if (action != 0) {
                if (action != 1) {
                    if (action != 2) {
                        if (action == 3 && Options.playerLock) mainHandler.removeCallbacks(longPressRunnable)
                        return false
                    }
                    // The axis is chosen once per gesture from the first move. deltaX 12 and
                    // deltaY -5 give 12 > 5, so direction becomes 2 and later moves go only to the
                    // player. Equal deltas, such as 0 and 0, leave it 0, and that move goes to
                    // both targets.
                    if (direction == 0) {
                        lastTouchX = motionEvent.x
                        val y = motionEvent.y
                        val deltaX = lastTouchX - initialTouchX
                        deltaY = y - initialTouchY
                        if (deltaX != deltaY) {
                            direction = if (Math.abs(deltaX) > Math.abs(deltaY)) 2 else 1
                        }
                    }
                    dispatchTouchToActivity(
                        motionEvent.downTime,
                        motionEvent.eventTime,
                        motionEvent.action,
                        motionEvent.rawX,
                        motionEvent.rawY,
                        motionEvent.metaState,
                        direction
                    )
                    // Uses the vertical travel from the previous event; more than 10 px cancels
                    // the long press.
                    if (Options.playerLock && Math.abs(currentY - initialY) > 10) {
                        mainHandler.removeCallbacks(longPressRunnable)
                    }
                    currentY = initialY + (motionEvent.rawY - initialTouchRawY).toInt()
                    return false
                }
                // The gesture's end is forwarded with the direction chosen during the moves, and
                // only then is direction reset.
                dispatchTouchToActivity(
                    motionEvent.downTime,
                    motionEvent.eventTime,
                    motionEvent.action,
                    motionEvent.rawX,
                    motionEvent.rawY,
                    motionEvent.metaState,
                    direction
                )
                direction = 0
                if (Options.playerLock) {
                    mainHandler.removeCallbacks(longPressRunnable)
                }
                // A tap (no vertical travel, or under 200 ms) flips the shared overlayVisible
                // flag.
                if (currentY == initialY || System.currentTimeMillis() - touchDownTime < 200L) {
                    val alphaAnimation: Animation
                    if (overlayVisible) {
                        alphaAnimation = AlphaAnimation(1.0f, 0.0f)
                        overlayVisible = false
                    } else {
                        alphaAnimation = AlphaAnimation(0.0f, 1.0f)
                        overlayVisible = true
                    }
                    alphaAnimation.duration = 300L
                }
                return false
            } else {
                // Direction is reset before forwarding, so the start of every gesture reaches both
                // the panel and the player.
                direction = 0
                dispatchTouchToActivity(
                    motionEvent.downTime,
                    motionEvent.eventTime,
                    motionEvent.action,
                    motionEvent.rawX,
                    motionEvent.rawY,
                    motionEvent.metaState,
                    direction
                )
                if (Options.playerLock) {
                    mainHandler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                }
                touchDownTime = System.currentTimeMillis()
                initialY = params.y
                currentY = initialY
                initialTouchRawY = motionEvent.rawY
                // View-relative x and y are used to choose the axis; raw y is used to measure
                // travel.
                initialTouchX = motionEvent.x
                initialTouchY = motionEvent.y
                return false
            }
        }
    }

    /**
     * A separate listener object that forwards every event to fullscreenTouchListener;
     * restoreFloatingPlayer and resetPosition install it on the web view in full screen.
     */
    val fullscreenTouchDelegate: View.OnTouchListener =
        View.OnTouchListener { view, motionEvent -> fullscreenTouchListener.onTouch(view, motionEvent) }

    /**
     * State shared by every FloatingPlayer instance in the process. mainHandler is a single
     * handler, so release's removeCallbacksAndMessages(null) drops callbacks posted by any
     * instance.
     */
    companion object {
        @JvmField
        var overlayVisible: Boolean = false

        @JvmField
        var fullscreenControlsVisible: Boolean = false

        /**
         * Set by shrink while the window is reduced to 1 x 1; unhide clears it and restores the
         * saved layout.
         */
        @JvmField
        var isHidden: Boolean = false

        /**
         * release releases it when it is not null.
         */
        @JvmField
        var wakeLock: PowerManager.WakeLock? = null

        /**
         * Written on every drag move and read when the gesture ends; because it is static, release
         * resets it to false.
         */
        @JvmField
        var isOverCloseArea: Boolean = false

        @JvmField
        val mainHandler: Handler = Handler(Looper.getMainLooper())

        // Window type used above the lock screen.
        @JvmField
        val lockScreenWindowType: Int

        // Window type used while the device is unlocked.
        @JvmField
        val normalWindowType: Int

        /**
         * From API 26 both types get the same value, so switching between them changes nothing
         * there. Below 26 they differ, and restoreView compares the current type with 2010, the
         * lock-screen value.
         */
        init {
            val sdk = Build.VERSION.SDK_INT
            lockScreenWindowType = if (sdk >= 26) 2038 else 2010
            normalWindowType = if (sdk < 26) 2007 else 2038
        }

        @JvmField
        val matchParentParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(-1, -1)
    }

    // Direction 0 goes to both the sliding panel and the player, 1 to the panel only, anything else to the player only.
    private fun dispatchTouchToActivity(
        downTime: Long,
        eventTime: Long,
        action: Int,
        x: Float,
        y: Float,
        metaState: Int,
        direction: Int
    ) {
        // Nothing is forwarded when the main activity is missing, finishing or destroyed. Each
        // target gets its own freshly obtained event built from raw screen coordinates.
        val activity = BaseApplication.getMainActivity()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            if (direction != 0) {
                if (direction == 1) {
                    // slidingPanel, playerFragment and its floatingPlayerContainer are
                    // dereferenced with !!. Only the container's first child receives events, and
                    // only when the container has a child.
                    val panel = activity.slidingPanel!!
                    val event = MotionEvent.obtain(downTime, eventTime, action, x, y, metaState)
                    panel.onTouchEvent(event)
                } else {
                    val fragment = activity.playerFragment!!
                    val group = fragment.floatingPlayerContainer!!
                    if (group.childCount > 0) {
                        group.getChildAt(0).onTouchEvent(MotionEvent.obtain(downTime, eventTime, action, x, y, metaState))
                    }
                }
            } else {
                val panel = activity.slidingPanel!!
                val event = MotionEvent.obtain(downTime, eventTime, action, x, y, metaState)
                panel.onTouchEvent(event)
                val fragment = activity.playerFragment!!
                val group = fragment.floatingPlayerContainer!!
                if (group.childCount > 0) {
                    group.getChildAt(0).onTouchEvent(MotionEvent.obtain(downTime, eventTime, action, x, y, metaState))
                }
            }
        }
    }

    /**
     * Returns at once; the track change runs later on the service's dispatcher within its
     * lifecycle scope.
     */
    fun notifyPlayerPrev() {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            playerService.previous(true)
        }
    }

    /**
     * Tears down in order: clears drag state, unregisters receivers and releases the wake lock. It
     * removes both window views when they could have been added (not PiP, overlay permission held)
     * and destroys the web view before dropping the references.
     */
    fun release() {
        isOverCloseArea = false
        unregisterReceivers()
        val lock = wakeLock
        if (lock != null) {
            lock.release()
        }
        if (floatingView != null) {
            if (!Options.pip && AppUtils.canDrawOverlays(playerService)) {
                removeViewFromWindow(floatingView)
                removeViewFromWindow(controlsBar)
            }
            webPlayerView!!.destroy()
        }
        webPlayerView = null
        floatingView = null
        // Discards every callback still queued on the shared handler, including posted layout
        // changes and pending long presses.
        mainHandler.removeCallbacksAndMessages(null)
        val handler = controlsHandler
        handler?.removeCallbacksAndMessages(null)
        screenCheckTimer?.cancel()
        screenCheckTimer = null
    }

    /**
     * Outside PiP, the window first goes to x 0 at the saved y with the sizes[0] dimensions, and
     * the expanded controls and their timer stop. Then MainActivity is asked through a
     * PendingIntent to enter or leave full screen.
     */
    fun openFullScreen(fullscreen: Boolean, manual: Boolean) {
        if (!Options.pip) {
            windowParams!!.x = 0
            windowParams!!.y = Options.y
            windowParams!!.width = webPlayerView!!.sizes[0][0]
            windowParams!!.height = webPlayerView!!.sizes[0][1]
            updateLayout(false)
            cancelTimer(hideControlsTimer)
            setExpandedControls(false)
        }
        // The button icon shows the action available next: exit when entering full screen, enter
        // when leaving.
        fullscreenIcon?.setImageResource(if (!fullscreen) R.drawable.ic_fullscreen_white_36dp else R.drawable.ic_fullscreen_exit_white_24dp)
        val intent = Intent(playerService, MainActivity::class.java)
        if (fullscreen) {
            // The frame is removed only when entering full screen; leaving does not restore it
            // here.
            setFrame(false)
        }
        // Both flags are folded into the action, for example openFullScreentruefalse. Intents that
        // differ only in extras count as the same PendingIntent, so this keeps one combination
        // from reusing another's PendingIntent with stale extras.
        intent.action = "openFullScreen${manual}${fullscreen}"
        intent.removeExtra("fullscreen")
        intent.removeExtra("manual")
        intent.putExtra("fullscreen", fullscreen)
        intent.putExtra("manual", manual)
        val activity = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getActivity(playerService, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(playerService, 0, intent, 0)
        }
        // A cancelled PendingIntent is ignored; isFullscreen is still updated afterwards.
        try {
            activity.send()
        } catch (unused: PendingIntent.CanceledException) {
        }
        isFullscreen = fullscreen
        // Shows a centered loading toast within 5000 ms of startTime.
        if (System.currentTimeMillis() - startTime < 5000L) {
            val makeText = Toast.makeText(
                playerService,
                playerService.getString(R.string.application_title) + ": " + playerService.getString(R.string.loading),
                Toast.LENGTH_LONG
            )
            makeText.setGravity(Gravity.CENTER, 0, 0)
            makeText.show()
        }
    }

    /**
     * Stops the foreground service and then ends the whole process with System.exit(0), so no code
     * after this call runs.
     */
    fun shutdown() {
        playerService.stopForeground(true)
        playerService.stopSelf()
        playerService.applicationContext.stopService(Intent(playerService, FloatingPlayer::class.java))
        System.exit(0)
    }

    /**
     * Reattaches a detached window: with the normal window type when the device is unlocked,
     * otherwise through moveToLockScreen. Failures are swallowed.
     */
    fun restoreView() {
        val view = floatingView
        if (view != null) {
            if (view.parent == null) {
                isHidden = false
                try {
                    val keyguardManager = playerService.getSystemService("keyguard") as KeyguardManager
                    if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                        windowParams!!.type = normalWindowType
                        addViewToWindow()
                    } else {
                        moveToLockScreen(false)
                    }
                } catch (th: Exception) {
                }
            }
        }
        // While the device is locked, a window that is not using the lock-screen type is removed
        // and re-added with it.
        if (floatingView != null) {
            val keyguardManager = playerService.getSystemService("keyguard") as KeyguardManager
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                if (windowParams!!.type != 2010) {
                    moveToLockScreen(true)
                }
            }
        }
    }

    /**
     * Adds only outside PiP, with overlay permission, and when the view is not attached yet. The
     * IllegalStateException WindowManager throws for a view that is already added is ignored.
     */
    fun addViewToWindow() {
        if (!Options.pip && AppUtils.canDrawOverlays(playerService)) {
            if (floatingView!!.parent == null) {
                try {
                    windowManager!!.addView(floatingView, windowParams)
                } catch (unused: IllegalStateException) {
                }
            }
        }
    }

    /**
     * Returns true only when the view was actually removed. A null argument, a detached view, PiP
     * or missing permission all give false, which moveToLockScreen and updateWindowType use to
     * decide whether to re-add.
     */
    fun removeViewFromWindow(viewGroup: ViewGroup?): Boolean {
        try {
            if (viewGroup!!.parent != null && !Options.pip && AppUtils.canDrawOverlays(playerService)) {
                windowManager!!.removeViewImmediate(viewGroup)
                return true
            }
        } catch (unused: Exception) {
        }
        return false
    }

    /**
     * Checks the given frame's parent but always updates floatingView; every call in this class
     * passes floatingView. Failures, such as the view leaving the window, are swallowed.
     */
    fun updateViewLayout(frameLayout: FrameLayout?, layoutParams: WindowManager.LayoutParams?) {
        try {
            if (frameLayout!!.parent != null) {
                windowManager!!.updateViewLayout(floatingView, layoutParams)
            }
        } catch (unused: Exception) {
        }
    }

    /**
     * Replaces any pending hide timer with a new one that fires once after 3500 ms. The task runs
     * on the Timer's thread, so it posts the collapse to the main handler, and does nothing if the
     * controls are already closed.
     */
    fun scheduleHideControls() {
        val timer2 = hideControlsTimer
        if (timer2 != null) {
            timer2.purge()
            hideControlsTimer!!.cancel()
        }
        hideControlsTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                if (expandedControls) {
                    mainHandler.post { setExpandedControls(false) }
                }
            }
        }
        hideControlsTimer!!.schedule(task, 3500L)
    }

    /**
     * After 2500 ms, hides the fullscreen controls, but only if they are still visible and the web
     * player is playing. toggleFullscreenControls then posts the view changes to the main thread.
     */
    fun scheduleControlsToggle() {
        val timer2 = controlsTimer
        if (timer2 != null) {
            timer2.purge()
            controlsTimer!!.cancel()
        }
        controlsTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                if (fullscreenControlsVisible) {
                    val webPlayer = WebPlayerView.getInstance(playerService.applicationContext, this@FloatingPlayer)
                    if (webPlayer!!.playing) {
                        toggleFullscreenControls()
                    }
                }
            }
        }
        controlsTimer!!.schedule(task, 2500L)
    }

    /**
     * Polls every 1000 ms starting immediately. Once the screen is on and unlocked (below API 26,
     * lock state is ignored), it posts restoreView and cancels itself.
     */
    fun startScreenCheck() {
        val timer2 = screenCheckTimer
        if (timer2 != null) {
            timer2.purge()
            screenCheckTimer!!.cancel()
        }
        screenCheckTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                val powerManager = playerService.getSystemService("power") as PowerManager
                try {
                    if (powerManager.isScreenOn) {
                        val keyguardManager = playerService.getSystemService("keyguard") as KeyguardManager
                        if (!keyguardManager.inKeyguardRestrictedInputMode() || Build.VERSION.SDK_INT < 26) {
                            mainHandler.post { restoreView() }
                            screenCheckTimer!!.purge()
                            screenCheckTimer!!.cancel()
                        }
                    }
                } catch (unused: Exception) {
                }
            }
        }
        screenCheckTimer!!.schedule(task, 0L, 1000L)
    }

    /**
     * Forwards to the web view and changes flag 0x200 in windowParams: cleared when framed, set
     * otherwise. Nothing is pushed to the window here; the change applies at the next
     * updateViewLayout.
     */
    fun setFrame(frame: Boolean) {
        if (webPlayerView != null && !Options.pip) {
            webPlayerView!!.setFrame(frame)
            if (frame) {
                windowParams!!.flags = windowParams!!.flags and 0x200.inv()
            } else {
                windowParams!!.flags = windowParams!!.flags or 0x200
            }
        }
    }

    /**
     * Works only below API 26. With removeFirst, the view is re-added with type 2010 only if
     * removal succeeded, so an unattached view stays unattached; without it, the view is added
     * directly.
     */
    fun moveToLockScreen(removeFirst: Boolean) {
        if (Build.VERSION.SDK_INT < 26) {
            try {
                if (if (removeFirst) removeViewFromWindow(floatingView) else true) {
                    windowParams!!.type = 2010
                    addViewToWindow()
                }
            } catch (unused: Exception) {
            }
        }
    }

    /**
     * Synchronized on this instance. Showing the overlay from a hidden state restarts a 3000 ms
     * auto-hide; showing it while already visible leaves the running timer alone, so repeated
     * touches don't extend it.
     */
    @Synchronized
    fun setOverlayVisibility(visibility: Int) {
        val overlay = controlsOverlay
        if (overlay != null && controlsBar != null) {
            if (visibility == View.VISIBLE) {
                if (overlay.visibility != View.VISIBLE) {
                    if (controlsHandler == null) {
                        controlsHandler = Handler(Looper.getMainLooper())
                    }
                    controlsHandler?.removeCallbacksAndMessages(null)
                    controlsHandler!!.postDelayed({ setOverlayVisibility(View.GONE) }, 3000L)
                }
            }
            controlsOverlay!!.visibility = visibility
            controlsBar!!.visibility = visibility
        }
    }

    /**
     * Enters lock mode: collapses the controls and centers the window, shows a short loading toast
     * within 5000 ms of startTime, then, unless in PiP, starts PlayerLockService through a
     * PendingIntent.
     */
    fun openPlayerLock() {
        lockMode = true
        val elapsed = System.currentTimeMillis() - startTime
        cancelTimer(hideControlsTimer)
        setExpandedControls(false)
        isPlaying()
        centerPlayer(false)
        if (elapsed < 5000L) {
            Toast.makeText(
                playerService,
                playerService.getString(R.string.application_title) + ": " + playerService.getString(R.string.loading_player_lock),
                Toast.LENGTH_SHORT
            ).show()
        }
        if (!Options.pip) {
            val intent = Intent(playerService, PlayerLockService::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val activity: PendingIntent = if (Build.VERSION.SDK_INT >= 23) {
                PendingIntent.getService(playerService, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getService(playerService, 0, intent, 0)
            }
            try {
                activity.send()
            } catch (unused2: PendingIntent.CanceledException) {
            }
        }
    }

    /**
     * Flips the static flag at once but applies the views on the main thread, because
     * scheduleControlsToggle calls this from a Timer thread. All views share one 300 ms fade, and
     * hidden controls become INVISIBLE so they keep their space.
     */
    fun toggleFullscreenControls() {
        val visibility: Int
        val alphaAnimation: Animation
        if (fullscreenControlsVisible) {
            visibility = View.INVISIBLE
            alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            fullscreenControlsVisible = false
        } else {
            alphaAnimation = AlphaAnimation(0.0f, 1.0f)
            fullscreenControlsVisible = true
            visibility = View.VISIBLE
        }
        alphaAnimation.duration = 300L
        for (view in fullscreenControls) {
            mainHandler.post {
                view?.let {
                    it.startAnimation(alphaAnimation)
                    it.visibility = visibility
                }
            }
        }
    }

    /**
     * An IllegalArgumentException from unregistering a receiver that isn't registered is ignored.
     */
    fun unregisterReceivers() {
        if (receiversRegistered) {
            receiversRegistered = false
            try {
                playerService.unregisterReceiver(networkStateReceiver)
                playerService.unregisterReceiver(screenReceiver)
            } catch (unused: IllegalArgumentException) {
            }
        }
    }

    /**
     * Posted at the front of the main queue so it runs ahead of other pending posts. It sizes the
     * window from the web view's current size index, not Options.size.
     */
    fun centerPlayer(ignoreTopOffset: Boolean) {
        if (webPlayerView != null && floatingView != null && !Options.pip) {
            mainHandler.postAtFrontOfQueue {
                val bounds = getCenteredBounds(ignoreTopOffset)
                windowParams!!.x = bounds[0]
                windowParams!!.y = bounds[1]
                windowParams!!.width = bounds[2]
                windowParams!!.height = bounds[3]
                updateViewLayout(floatingView, windowParams)
            }
        }
    }

    /**
     * Acts only when z is true, the web player is initialized, the device is unlocked and the API
     * level is below 26. It then posts a switch to normalWindowType and re-adds the view only if
     * removal succeeded.
     */
    fun updateWindowType(z: Boolean) {
        if (webPlayerView != null) {
            if (webPlayerView!!.webPlayerInitialized) {
                val keyguardManager = playerService.getSystemService("keyguard") as KeyguardManager
                if (keyguardManager.inKeyguardRestrictedInputMode()) {
                    return
                }
                if (z) {
                    val type = normalWindowType
                    if (Build.VERSION.SDK_INT < 26) {
                        mainHandler.post {
                            windowParams!!.type = type
                            if (removeViewFromWindow(floatingView)) {
                                addViewToWindow()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * resetSize restores the saved geometry: centered in lock mode, otherwise Options.x, Options.y
     * and sizes[Options.size]. The view is then inflated on first use, attached if it has neither
     * parent nor window token, and updated. The fullscreen controls are always hidden at the end.
     */
    fun updateLayout(resetSize: Boolean) {
        if (webPlayerView == null) {
            return
        }
        if (resetSize) {
            if (lockMode) {
                isPlaying()
                centerPlayer(false)
            } else {
                windowParams!!.x = Options.x
                windowParams!!.y = Options.y
                windowParams!!.width = webPlayerView!!.sizes[Options.size][0]
                windowParams!!.height = webPlayerView!!.sizes[Options.size][1]
            }
        }
        // Fetched on every call so inflateFloatingView always has an inflater.
        layoutInflater = playerService.getSystemService("layout_inflater") as LayoutInflater
        if (floatingView == null) {
            inflateFloatingView()
        }
        if (AppUtils.canDrawOverlays(playerService) && !Options.pip) {
            if (floatingView!!.parent == null) {
                if (floatingView!!.windowToken == null) {
                    addViewToWindow()
                }
            }
            updateViewLayout(floatingView, windowParams)
        }
        setViewsVisible(false, fullscreenControls)
    }

    /**
     * Showing sets margins of 48 dp top and 96 dp bottom and grows the window to sizes[3] plus 144
     * dp (48 + 96), so the video keeps the sizes[3] height. It also restarts the 3500 ms hide
     * timer and binds the time texts and seek bar to the web view. Hiding only resets margins and
     * views, leaving the window size for the caller to restore.
     */
    fun setExpandedControls(show: Boolean) {
        expandedControls = show
        if (webPlayerView == null) {
            return
        }
        if (show) {
            scheduleHideControls()
            val params = matchParentParams
            params.setMargins(0, UiUtil.dpToPixels(playerService, 48), 0, UiUtil.dpToPixels(playerService, 96))
            webPlayerView!!.layoutParams = params
            youtubePlayerContainer!!.requestLayout()
            windowParams!!.x = 0
            windowParams!!.y = Options.y
            windowParams!!.width = webPlayerView!!.sizes[3][0]
            windowParams!!.height = webPlayerView!!.sizes[3][1] + UiUtil.dpToPixels(playerService, 144)
            updateLayout(false)
            // Must follow updateLayout, which hides the fullscreen controls, including the six
            // views both sets share.
            setViewsVisible(true, expandedControlViews)
            webPlayerView!!.textViewPosition = positionText
            webPlayerView!!.textViewDuration = durationText
            webPlayerView!!.seekBar = seekBar
        } else {
            val params = matchParentParams
            params.setMargins(0, 0, 0, 0)
            webPlayerView!!.layoutParams = params
            youtubePlayerContainer!!.requestLayout()
            setViewsVisible(false, expandedControlViews)
        }
    }

    /**
     * The guard is cleared by either button, by cancel, or by any exception while building. That
     * includes the NullPointerException from context!! in PiP when no main activity exists. OK
     * opens the URI and then runs finish.
     */
    fun showOpenLinkDialog(uri: Uri?, finish: Runnable) {
        if (dialogShowing) {
            return
        }
        dialogShowing = true
        try {
            val context: Context? = if (Options.pip) BaseApplication.mainActivity else playerService
            val builder = AlertDialog.Builder(context)
            val dialog = builder
                .setNegativeButton(context!!.getString(R.string.cancel)) { _, _ -> dialogShowing = false }
                .setPositiveButton(context.getString(R.string.ok)) { _, _ ->
                    dialogShowing = false
                    openUri(uri)
                    finish.run()
                }
                .setOnCancelListener { dialogShowing = false }
                .setMessage(playerService.getString(R.string.open_link))
                .create()
            DialogHelper.showDialog(playerService, dialog)
        } catch (e: Exception) {
            dialogShowing = false
        }
    }

    /**
     * Same guard as showOpenLinkDialog. The first, empty cancel listener is replaced by the later
     * one, and OK only opens the URL.
     */
    fun showOpenOnYoutubeDialog(url: Uri) {
        if (dialogShowing) {
            return
        }
        dialogShowing = true
        try {
            val context: Context? = if (Options.pip) BaseApplication.getMainActivity() else playerService
            val builder = AlertDialog.Builder(context).setOnCancelListener { }
            val dialog = builder
                .setNegativeButton(context!!.getString(R.string.cancel)) { _, _ -> dialogShowing = false }
                .setPositiveButton(context.getString(R.string.ok)) { _, _ ->
                    dialogShowing = false
                    openUri(url)
                }
                .setOnCancelListener { dialogShowing = false }
                .setMessage(context.getString(R.string.open_on_youtube))
                .create()
            DialogHelper.showDialog(playerService, dialog)
        } catch (e: Exception) {
            dialogShowing = false
        }
    }

    /**
     * Stamps startTime, unblocks touches, snaps the window back to the saved settings and then
     * shrinks it. isHidden ends true either way, because shrink sets it.
     */
    fun minimize(pauseOnly: Boolean) {
        isHidden = false
        startTime = System.currentTimeMillis()
        touchBlocked = false
        resetPosition()
        shrink(pauseOnly)
        if (pauseOnly) {
            isHidden = true
        }
    }

    fun isPlaying(): Boolean {
        if (webPlayerView != null) {
            if (webPlayerView!!.playing) {
                return true
            }
        }
        return false
    }

    /**
     * Leaves full screen first, then starts a viewer as a new task from the service context. If no
     * app can open the URI, nothing happens.
     */
    fun openUri(uri: Uri?) {
        if (isFullscreen) {
            closeFullScreen()
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            playerService.startActivity(intent)
        } catch (unused: ActivityNotFoundException) {
        }
    }

    /**
     * pause2 stops playback, and unhide brings a shrunken window back to its saved layout.
     */
    fun stopWebPlayer() {
        if (webPlayerView != null) {
            webPlayerView!!.pause2()
        }
        unhide()
    }

    /**
     * Pauses through a JavaScript call in the page, then reports the pause to the current session
     * through its main-handler post.
     */
    fun pause() {
        if (webPlayerView != null) {
            webPlayerView!!.loadUrl("javascript:pausePlayer2();")
            val floatingPlayer = PlayerService.currentSession
            floatingPlayer?.postPlayerPaused()
        }
        unhide()
    }

    /**
     * A cancelled Timer can't schedule again, so the scheduling methods always create a fresh
     * Timer.
     */
    fun cancelTimer(timer: Timer?) {
        if (timer != null) {
            timer.purge()
            timer.cancel()
        }
    }

    /**
     * unhide runs first and restores the saved layout; the requested bounds and alpha are posted
     * afterwards so they replace it.
     */
    fun setPlayerBounds(x: Int, y: Int, width: Int, height: Int, alpha: Float) {
        if (!Options.pip) {
            if (webPlayerView == null) {
                return
            }
            if (!AppUtils.canDrawOverlays(playerService)) {
                return
            }
            unhide()
            mainHandler.post {
                windowParams!!.x = x
                windowParams!!.y = y
                windowParams!!.width = width
                windowParams!!.height = height
                windowParams!!.alpha = alpha
                updateViewLayout(floatingView, windowParams)
            }
        }
    }

    /**
     * Uses a fixed action with fullscreen false and no manual extra, so it never collides with
     * openFullScreen's PendingIntents.
     */
    fun closeFullScreen() {
        val intent = Intent(playerService, MainActivity::class.java)
        intent.action = "Close full screen"
        intent.removeExtra("fullscreen")
        intent.removeExtra("manual")
        intent.putExtra("fullscreen", false)
        val pendingIntent = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getActivity(playerService, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(playerService, 0, intent, 0)
        }
        try {
            pendingIntent.send()
        } catch (unused: PendingIntent.CanceledException) {
        }
    }

    /**
     * getInstance can return null, and then the field stays null and no background is set.
     */
    fun createWebPlayerView(context: Context) {
        webPlayerView = WebPlayerView.getInstance(context, this)
        if (webPlayerView == null) {
            return
        }
        webPlayerView!!.setBackgroundColor(-16777216)
    }

    /**
     * Requires floatingView and acts only while it is VISIBLE. It recomputes sizes, collapses
     * controls, reapplies the saved layout and frame, then installs the touch listener for the
     * current mode, or none in PiP.
     */
    fun restoreFloatingPlayer() {
        unhide()
        if (!isHidden) {
            if (floatingView!!.visibility == View.VISIBLE) {
                webPlayerView!!.computeSizes(playerService)
                setExpandedControls(false)
                updateLayout(true)
                isResized = false
                setFrame(true)
                // Stamped 2000 ms ahead, so while touchBlocked is set, touches stay blocked for
                // about 4000 ms from now.
                touchBlockedSince = System.currentTimeMillis() + 2000
                if (isFullscreen) {
                    webPlayerView?.setOnTouchListener(fullscreenTouchDelegate)
                } else if (!Options.pip) {
                    webPlayerView?.setOnTouchListener(floatingTouchListener)
                    exoPlayerView?.setOnTouchListener(floatingTouchListener)
                } else {
                    webPlayerView?.setOnTouchListener(null)
                    exoPlayerView?.setOnTouchListener(null)
                }
            }
        }
    }

    /**
     * With a 1080 x 1920 screen, a 540 x 304 player and topOffset 60: x = 270 and y = 808 - 60 =
     * 748, or 808 when ignoreTopOffset is true.
     */
    fun getCenteredBounds(ignoreTopOffset: Boolean): IntArray {
        val screenSize = UiUtil.getRealScreenSize(playerService)
        val screenWidth = screenSize.x
        val screenHeight = screenSize.y
        val width = webPlayerView!!.sizes[webPlayerView!!.size][0]
        val height = webPlayerView!!.sizes[webPlayerView!!.size][1]
        val x = (screenWidth - width) / 2
        val y = (screenHeight - height) / 2 - topOffset
        return intArrayOf(x, if (ignoreTopOffset) y + topOffset else y, width, height)
    }

    /**
     * Reinstalls the touch listener for the mode (PiP keeps the current one), resets the web view
     * to Options.size with gravity 51. updateLayout(true) then overwrites x and y with the saved
     * position, or centers in lock mode.
     */
    fun resetPosition() {
        isResized = false
        if (webPlayerView != null) {
            if (isFullscreen) {
                webPlayerView?.setOnTouchListener(fullscreenTouchDelegate)
            } else if (!Options.pip) {
                webPlayerView?.setOnTouchListener(floatingTouchListener)
                exoPlayerView?.setOnTouchListener(floatingTouchListener)
            }
            webPlayerView!!.size = Options.size
            windowParams!!.gravity = 51
            windowParams!!.x = 0
            windowParams!!.y = 0
            updateLayout(true)
        }
    }

    /**
     * Cancels and drops the toggle timer so no pending toggle runs, then hides the controls.
     */
    fun hideFullscreenControls() {
        val timer2 = controlsTimer
        if (timer2 != null) {
            timer2.purge()
            controlsTimer!!.cancel()
            controlsTimer = null
        }
        fullscreenControlsVisible = false
        setViewsVisible(false, fullscreenControls)
    }

    /**
     * Builds the window content: hooks the exo view to the service's player and moves the web view
     * into its container. It positions the window from saved options, then adds it to the
     * WindowManager or, in PiP, hands it to a live main activity.
     */
    fun inflateFloatingView() {
        val view = layoutInflater!!.inflate(R.layout.floating_player_view, null, false)
        floatingView = view as FrameLayout
        exoPlayerView = view.findViewById<View>(R.id.fp_exo_player_view) as PlayerView?
        val player = playerService.exoPlayer
        if (player != null) {
            exoPlayerView?.setPlayer(player.getPlayerInterface())
        }
        youtubePlayerContainer = floatingView!!.findViewById<View>(R.id.fp_yt_player_view) as RelativeLayout?
        floatingView!!.findViewById<View>(R.id.custom_exo_next).setOnClickListener { notifyPlayerNext() }
        floatingView!!.findViewById<View>(R.id.custom_exo_prev).setOnClickListener { notifyPlayerPrev() }
        floatingView!!.findViewById<View>(R.id.exo_fullscreen_button).setOnClickListener { openFullScreen(!isFullscreen, true) }
        fullscreenIcon = floatingView!!.findViewById<View>(R.id.exo_fullscreen_icon) as ImageView?
        if (webPlayerView!!.parent != null) {
            val parent = webPlayerView!!.parent
            (parent as ViewGroup).removeView(webPlayerView)
            WebPlayerView.instance = null
            createWebPlayerView(playerService)
        }
        youtubePlayerContainer?.addView(webPlayerView, matchParentParams)
        windowParams!!.gravity = 51
        windowParams!!.x = Options.x
        windowParams!!.y = Options.y
        if (!Options.pip) {
            if (AppUtils.canDrawOverlays(playerService)) {
                addViewToWindow()
            }
        } else {
            val activity = BaseApplication.getMainActivity()
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                activity.floatingPlayerLayout = floatingView!!
                if (activity.playerFragment != null) {
                    activity.updateFloatingPlayer()
                }
            }
        }
        // Header buttons start GONE. They belong to expandedControlViews, so setViewsVisible later
        // switches them between VISIBLE and INVISIBLE.
        val closeHeaderButton = floatingView!!.findViewById<View>(R.id.miniplayer_header_close) as ImageView
        closeHeaderButton.setOnClickListener {
            playerService.closePlayer()
            playerService.sendBroadcast(Intent("service.closed"))
            shutdown()
        }
        closeHeaderButton.visibility = View.GONE
        val expandButton = floatingView!!.findViewById<View>(R.id.miniplayer_header_expand) as ImageView
        expandButton.setOnClickListener { closeFullScreen() }
        expandButton.visibility = View.GONE
        val fullscreenHeaderButton = floatingView!!.findViewById<View>(R.id.miniplayer_header_fullscreen) as ImageView
        fullscreenHeaderButton.setOnClickListener { openFullScreen(true, true) }
        fullscreenHeaderButton.visibility = View.GONE
        val minimizeButton = floatingView!!.findViewById<View>(R.id.miniplayer_header_minimize) as ImageView
        minimizeButton.setOnClickListener { minimize(true) }
        minimizeButton.visibility = View.GONE
        val moreButton = floatingView!!.findViewById<View>(R.id.miniplayer_header_more) as ImageView
        moreButton.setOnClickListener { setExpandedControls(!expandedControls) }
        moreButton.visibility = View.GONE
        val lockButton = floatingView!!.findViewById<View>(R.id.miniplayer_lock) as ImageView
        lockButton.setOnClickListener { openPlayerLock() }
        lockButton.visibility = View.GONE
        val favoriteButton = floatingView!!.findViewById<View>(R.id.miniplayer_header_favorite) as ImageView
        favoriteButton.setOnClickListener { playerService.toggleFavorite() }
        favoriteButton.visibility = View.GONE
        positionText = floatingView!!.findViewById<View>(R.id.position_fullscreen) as TextView?
        durationText = floatingView!!.findViewById<View>(R.id.duration_fullscreen) as TextView?
        val bar = floatingView!!.findViewById<View>(R.id.seekbar) as SeekBar?
        seekBar = bar
        // Remembers the last progress and whether the user caused it. The web view seeks only when
        // a user drag ends, and in expanded mode the hide timer restarts.
        bar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var fromUser: Boolean = false
            var progress: Int = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                this.fromUser = fromUser
                this.progress = progress
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (fromUser) {
                    if (expandedControls) {
                        scheduleHideControls()
                    }
                    webPlayerView!!.seekTo3(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }
        })
        val progressBar = seekBar
        if (progressBar != null) {
            val progressDrawable = progressBar.progressDrawable
            if (progressDrawable != null) {
                progressDrawable.setColorFilter(-1, PorterDuff.Mode.MULTIPLY)
            }
        }
        // Below API 21, the thumb is replaced with a transparent drawable.
        if (Build.VERSION.SDK_INT < 21) {
            seekBar?.thumb = ContextCompat.getDrawable(playerService, R.color.transparent)
        }
        webPlayerView!!.seekBar = seekBar
        val previousButton = floatingView!!.findViewById<View>(R.id.previous_fullscreen) as ImageView
        previousButton.setOnClickListener { notifyPlayerPrev() }
        playPauseButton = floatingView!!.findViewById<View>(R.id.play_pause_fullscreen) as ImageView?
        playPauseButton?.setOnClickListener { notifyPlayerPlayPaused() }
        val closeButton = floatingView!!.findViewById<View>(R.id.close_fullscreen) as ImageView
        closeButton.setOnClickListener { openFullScreen(false, true) }
        val collapseButton = floatingView!!.findViewById<View>(R.id.collapse_fullscreen) as ImageView
        collapseButton.setOnClickListener { closeFullScreen() }
        val nextButton = floatingView!!.findViewById<View>(R.id.next_fullscreen) as ImageView
        nextButton.setOnClickListener { notifyPlayerNext() }
        // Controls shown over the full-screen player; toggleFullscreenControls and the 2500 ms
        // timer fade them together.
        fullscreenControls = arrayOf(
            previousButton,
            playPauseButton,
            nextButton,
            durationText,
            positionText,
            closeButton,
            seekBar,
            collapseButton
        )
        // Controls of the expanded window, including every header button; setExpandedControls
        // shows or hides them as one group.
        expandedControlViews = arrayOf(
            previousButton,
            playPauseButton,
            nextButton,
            durationText,
            positionText,
            seekBar,
            minimizeButton,
            closeHeaderButton,
            expandButton,
            moreButton,
            favoriteButton,
            lockButton,
            fullscreenHeaderButton
        )
        // Shown only in PiP mode.
        val frameLayout = floatingView?.findViewById<View>(R.id.frameLayout) as FrameLayout?
        if (frameLayout != null) {
            frameLayout.visibility = if (Options.pip) View.VISIBLE else View.GONE
        }
        val overlay = floatingView?.findViewById<View>(R.id.ytOverlay) as DoubleTapOverlay?
        val playerView = floatingView!!.findViewById<View>(R.id.fp_exo_player_view) as PlayerView?
        if (playerView != null) {
            val playerControlView = playerView.findViewById<View>(R.id.exo_controller) as PlayerControlView?
            if (playerControlView != null && overlay != null) {
                // Double taps on the exo controller go to the overlay through DoubleTapDetector.
                val doubleTapHandler = DoubleTapDetector(playerService, playerControlView, overlay)
                playerControlView.setOnTouchListener { v, event -> doubleTapHandler.gestureDetector.onTouchEvent(event) }
            }
        }
        // Uses WebPlayerView.instance, not the field. When it or the overlay is missing, no
        // detector is made and floatingTouchListener feeds nothing.
        val webPlayer = WebPlayerView.instance
        if (webPlayer != null && overlay != null) {
            val context: Context = playerService
            val gestureListener = DoubleTapListener(webPlayer)
            webGestureDetector = GestureDetectorCompat(context, gestureListener)
            gestureListener.listener = overlay
        }
    }

    /**
     * Collapses controls and pauses: a full pause2 normally, or with pauseOnly, a JavaScript
     * pause() only if the player isn't already paused. The window then becomes 1 x 1 at x 0 and
     * the saved y.
     */
    fun shrink(pauseOnly: Boolean) {
        setExpandedControls(false)
        cancelTimer(hideControlsTimer)
        isHidden = true
        expandedControls = false
        if (webPlayerView != null) {
            if (!pauseOnly) {
                webPlayerView!!.pause2()
            } else {
                val view = webPlayerView!!
                if (!WebPlayerView.paused) {
                    view.loadUrl("javascript:pause();")
                }
            }
        }
        windowParams!!.x = 0
        windowParams!!.y = Options.y
        windowParams!!.width = 1
        windowParams!!.height = 1
        updateLayout(false)
    }

    /**
     * Does nothing unless shrunk; otherwise it restores the saved size and position.
     */
    fun unhide() {
        if (isHidden) {
            isHidden = false
            updateLayout(true)
        }
    }

    /**
     * Stores the web player's duration only when the track has none. A stored "0" or a non-numeric
     * value counts as 0, so it is updated; "215000" is kept.
     */
    fun notifyChangedInitializedWebPlayerDuration(duration: Int) {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            val track = playerService.currentTrack
            if (track != null && (track.duration.toLongOrNull() ?: 0L) <= 0L) {
                LibraryRepository.database.trackDao().updateDuration(duration.toLong(), playerService.currentTrackId)
            }
        }
    }

    fun notifyPlayerNext() {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            playerService.next(false, false)
        }
    }

    /**
     * Only for the YouTube-backed player: stops progress updates, then refreshes the session,
     * playback state, notification, widgets and broadcast in that order, and finally tells the
     * listener.
     */
    fun notifyPlayerPaused() {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            val service = playerService
            if (service.mediaPlayer is YoutubePlayer) {
                service.stopProgressUpdates()
                PlayerService.playbackState = 6
                service.updateMediaSession()
                service.updatePlaybackState(1)
                service.updateNotification(true)
                service.updateWidgets()
                service.notifyStateChanged("com.atp.playstatechanged.not.sticky")
                service.playbackStateListener?.onStateChanged(2)
            }
        }
    }

    /**
     * Runs handleWebPlayerPlay on the service's dispatcher in its lifecycle scope.
     */
    fun notifyPlayerPlay() {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            withContext(playerService.dispatcher) {
                playerService.handleWebPlayerPlay()
            }
        }
    }

    fun notifyPlayerPlayPaused() {
        playerService.lifecycleScope.launch(playerService.dispatcher) {
            playerService.playPause()
        }
    }

    /**
     * Hidden views become INVISIBLE, not GONE, so layouts keep their space. Every element is
     * dereferenced with !!.
     */
    fun setViewsVisible(visible: Boolean, viewArr: Array<View?>) {
        for (view in viewArr) {
            view!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Passes through mainHandler first, so release's removeCallbacksAndMessages(null) drops it
     * while still queued.
     */
    fun postPlayerPaused() {
        mainHandler.post { notifyPlayerPaused() }
    }

    fun updateWidgets() {
        playerService.updateWidgets()
    }

    /**
     * List adapter over strings. getItem returns the position rather than the string, so the text
     * has to be read from items.
     */
    inner class ItemAdapter(val items: Array<String>) : BaseAdapter() {
        override fun getCount(): Int = items.size

        override fun getItem(position: Int): Any = position

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Reuses convertView and its ViewHolder tag when given one; otherwise it inflates a row
         * and caches its text view in a new holder.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val viewHolder: ViewHolder
            var view = convertView
            if (view == null) {
                view = LayoutInflater.from(playerService).inflate(R.layout.listadapterview, null)
                viewHolder = ViewHolder()
                viewHolder.textView = view!!.findViewById<View>(R.id.CheckedTextView01) as TextView?
                view!!.tag = viewHolder
            } else {
                viewHolder = view.tag as ViewHolder
            }
            viewHolder.textView!!.text = items[position]
            return view!!
        }

        inner class ViewHolder {
            var textView: TextView? = null
        }
    }
}
