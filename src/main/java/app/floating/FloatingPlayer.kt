/*
 * Runs a floating video player window for a PlayerService. It inflates one layout holding an
 * ExoPlayer view and an OverlayView web player. When overlay permission is granted and Options.pip
 * is off, the layout goes into the WindowManager; otherwise it is handed to MainActivity.
 * windowParams is the shared geometry: showMiniPlayer, setFullscreen, pause2 and setFullScreen
 * rewrite its position and size, and updateWindowLayout applies it. Timers and Handler posts call
 * back in through WatchdogTask, ActionRunnable and similar objects chosen by an integer code.
 * destroy unregisters receivers, removes the window views and stops timers and pending posts.
 */
package app.floating

import android.app.AlertDialog
import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LifecycleCoroutineScopeImpl

import app.ui.DeferredAction
import dialogs.DialogCancelListener
import app.player.DialogUtils
import messaging.PlaybackMessages
import app.seek.DoubleTapDetector
import app.seek.DoubleTapListener
import app.task.DispatchTask
import app.player.ui.PlayerTouchListener
import util.ScreenUtils

import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerLockActivity
import com.cydaria.playback.PlayerService
import com.cydaria.playback.youtube.NetworkStateReceiver
import com.cydaria.playback.youtube.ScreenReceiverForWebPlayerService
import com.cydaria.view.DoubleTapOverlay
import com.google.android.exoplayer2.ui.PlayerView

import freemusic.player.R

import java.util.Timer

/**
 * Each instance serves one PlayerService. The touch listeners are built at construction and all
 * hold this instance, so they can call back into it before any view exists.
 */
class FloatingPlayer(val service: PlayerService) {
    var controlsLayout: LinearLayout? = null
    var controlsFrame: FrameLayout? = null
    var headerLayout: RelativeLayout? = null
    var overlayLayout: RelativeLayout? = null
    var footerLayout: RelativeLayout? = null
    /**
     * Created on first use by setControlsVisibility and bound to the main looper, so the auto-hide
     * runnable runs on the UI thread.
     */
    var hideHandler: Handler? = null
    /**
     * Repeating one-second task; startUpdateTimer replaces it and destroy cancels it.
     */
    var progressTimer: Timer? = null
    var controlsHidden = false
    var screenReceiver: ScreenReceiverForWebPlayerService? = null
    var networkReceiver: NetworkStateReceiver? = null
    /**
     * Guards destroy so that receivers are unregistered at most once.
     */
    var receiversRegistered = false
    var fullscreenButton: ImageView? = null
    val touchListener: ActionRunnable = ActionRunnable(this, 0)
    val dragListener: FloatingDragListener = FloatingDragListener(this)
    val keyTouchListener: AlphaTouchListener = AlphaTouchListener(this)
    /**
     * Set while one of the two confirmation dialogs is being built or shown, so a second request
     * is ignored. The methods here reset it only when building or showing the dialog throws.
     */
    var dialogShown = false
    var controlsTimer: Timer? = null
    var hideTimer: Timer? = null
    var playPauseView: ImageView? = null
    var positionView: TextView? = null
    var durationView: TextView? = null
    var seekBar: SeekBar? = null
    var initialFullscreenState = false
    var pipEnabled = false
    /**
     * Empty until inflateView fills it. setViewsVisible dereferences every element, so each slot
     * must be non-null by then.
     */
    var controlViews: Array<View?> = arrayOf<View?>()
    var fullscreenViews: Array<View?> = arrayOf<View?>()
    /**
     * Compared with the current time in openLockScreen and setFullScreen; a gap under 5000 ms
     * shows a loading toast.
     */
    var lastToggleTime: Long = 0
    /**
     * resume sets it to two seconds after the call.
     */
    var hideDeadline: Long = 0
    val playerListener: PlayerTouchListener

    /**
     * True once the lock screen has been opened.
     */
    var lockedOut = false
    /**
     * Volatile, so a value written on one thread is seen by openUri, resume and resetLayout on
     * another.
     */
    @Volatile
    var isFullScreen = false
    /**
     * Replaced in inflateView and cleared in destroy. Most methods return early when it is null or
     * dereference it with !!, so callers must keep that order.
     */
    @Volatile
    var webView: OverlayView? = null
    var rootView: FrameLayout? = null
    var youtubeContainer: RelativeLayout? = null
    var exoPlayerView: PlayerView? = null
    var windowManager: WindowManager? = null
    var inflater: LayoutInflater? = null
    /**
     * Subtracted from the vertical centre in getBounds unless force is set.
     */
    var topOffset = 0
    /**
     * Window geometry and flags for the overlay. Most methods dereference it with !!, so it must
     * be set before they run.
     */
    var windowParams: WindowManager.LayoutParams? = null

    /**
     * Start update timer
     */
    fun startUpdateTimer() {
        // Cancel any earlier timer first, so at most one repeating task from this method runs at
        // once.
        val atomicLong = progressTimer
        if (atomicLong != null) {
            atomicLong.purge()
            atomicLong.cancel()
        }
        progressTimer = Timer()
        // First run is immediate, then every 1000 ms, using WatchdogTask code 2.
        progressTimer!!.schedule(WatchdogTask(this, 2), 0, 1000)
    }

    /**
     * With next true, FLAG_LAYOUT_NO_LIMITS is cleared so the window stays inside the screen; with
     * false it is set so the window may extend past the edges. The flags change only in
     * windowParams and take effect at the next addView or updateViewLayout. Nothing changes in pip
     * mode or without a webView.
     */
    fun setTouchModal(next: Boolean) {
        val atView: OverlayView? = webView
        if (atView != null) {
            if (!Options.pip) {
                atView.setFrame(next)
                if (next) windowParams!!.flags =
                    windowParams!!.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS.inv() else windowParams!!.flags =
                    windowParams!!.flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            }
        }
    }

    fun updateWindowType(flag: Boolean) {
        // Has an effect only below API 26. With flag true the view is re-added only if removal
        // really happened; with flag false it is added directly, and addToWindow skips an already
        // attached view. Exceptions are swallowed.
        if (Build.VERSION.SDK_INT < 26) try {
            if (if (flag) removeFromWindow(rootView) else true) {
                windowParams!!.type = OVERLAY_TYPE_OVERLAY
                addToWindow()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Synchronized, because it may be called from timer threads as well as the UI thread.
     */
    @Synchronized
    fun setControlsVisibility(visibility: Int) {
        val frameLayout: FrameLayout? = controlsFrame
        if (frameLayout != null) {
            val linearLayout: LinearLayout? = controlsLayout
            if (linearLayout != null) {
                // Only a change from not visible to visible restarts the 3000 ms auto-hide.
                // Clearing earlier callbacks first means only the latest request fires
                // ActionRunnable code 2.
                if (visibility == View.VISIBLE && frameLayout.getVisibility() != View.VISIBLE) {
                    if (hideHandler == null) {
                        hideHandler = Handler(Looper.getMainLooper())
                    }
                    hideHandler?.removeCallbacksAndMessages(null)
                    hideHandler!!.postDelayed(
                        ActionRunnable(this, 2),
                        3000L
                    )
                }
                controlsFrame!!.visibility = visibility
                val h2: LinearLayout = controlsLayout!!
                h2.visibility = visibility
            }
        }
    }

    fun openLockScreen() {
        // The time gap is measured before any other work, so the toast check uses the moment of
        // the call.
        lockedOut = true
        val delta = System.currentTimeMillis() - lastToggleTime
        val timer = hideTimer
        if (timer != null) {
            timer.purge()
            timer.cancel()
        }
        // Cancels the pending auto-hide and collapses the control bars before the layout is
        // refreshed for the lock screen.
        setFullscreen(false)
        isPlayerReady()
        refreshLayout(false)
        if (delta < 5000) Toast.makeText(
            service, service.getString(R.string.application_title) + ": " + service.getString(
                R.string.loading_player_lock
            ), Toast.LENGTH_SHORT
        ).show()
        if (!Options.pip) {
            // NEW_TASK is needed because the service context has no activity task. CLEAR_TOP
            // brings back an existing lock activity instead of stacking another one.
            val intent = Intent(service, PlayerLockActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            val pIntent: PendingIntent
            // FLAG_IMMUTABLE is passed from API 23, where it exists; older levels get no flags. A
            // cancelled PendingIntent is ignored.
            if (Build.VERSION.SDK_INT >= 23) {
                pIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            } else {
                pIntent = PendingIntent.getActivity(service, 0, intent, 0)
            }
            try {
                pIntent.send()
            } catch (e: PendingIntent.CanceledException) {
            }
        }
    }

    /**
     * Fade views on mini player
     */
    fun fadeViews() {
        val view: Int
        val animation: Animation
        // A toggle: viewsFaded true means the controls are currently shown, so this call fades
        // them out and clears the flag. The next call fades them back in and sets it.
        if (viewsFaded) {
            view = View.INVISIBLE
            animation = AlphaAnimation(1f, 0f)
            viewsFaded = false
        } else {
            view = View.VISIBLE
            animation = AlphaAnimation(0f, 1f)
            viewsFaded = true
        }
        // One animation object is shared by every DispatchTask, so all controls fade together over
        // 300 ms on the main thread.
        animation.duration = 300
        for (v: View? in controlViews) {
            mainHandler.post(DispatchTask(v, view, animation, 7))
        }
    }

    /**
     * Refresh frame layout
     */
    fun refreshLayout(fullscreenState: Boolean) {
        if (webView != null && rootView != null && !Options.pip) {
            // Posted at the front of the main queue, so it runs before main-thread work that is
            // already waiting. It needs a webView, a root view and non-pip mode.
            mainHandler.postAtFrontOfQueue(OverlayStateRunnable(this, fullscreenState, 0))
        }
    }

    fun showOverKeyguard(lockState: Boolean) {
        val atView: OverlayView? = webView
        // Acts only for a web view flagged to show over the keyguard. It does nothing while the
        // keyguard restricts input, and the window-type change is posted only below API 26.
        if (atView != null && atView.overKeyguard) {
            val keyguardManager = service.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            if (keyguardManager.inKeyguardRestrictedInputMode()) return
            if (lockState && Build.VERSION.SDK_INT < 26) mainHandler.post(
                DeferredAction(
                    OVERLAY_TYPE_KEYGUARD,
                    9,
                    this
                )
            )
        }
    }

    /**
     * With minimized true, the saved position and the size entry Options.size are restored; for
     * example Options.size 1 gives width playerSizes[1][0] and height playerSizes[1][1]. When
     * lockedOut, only a layout refresh is done instead. With false, windowParams is applied as the
     * caller left it.
     */
    fun showMiniPlayer(minimized: Boolean) {
        if (webView == null) return
        if (minimized) {
            if (lockedOut) {
                isPlayerReady()
                refreshLayout(false)
            } else {
                windowParams!!.x = Options.x
                windowParams!!.y = Options.y
                windowParams!!.width = webView!!.playerSizes[Options.size][0]
                windowParams!!.height = webView!!.playerSizes[Options.size][1]
            }
        }
        inflater = service.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated lazily on the first call, so inflater must be set just before.
        if (rootView == null) inflateView()
        var canDrawOveraly = false
        val ps = service
        if (ps != null && (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(ps))) canDrawOveraly =
            true
        if (canDrawOveraly && !Options.pip) {
            // The view is added only if it is not already attached. The current windowParams are
            // then applied in both cases.
            if (rootView!!.parent == null && rootView!!.windowToken == null) addToWindow()
            updateWindowLayout(rootView, windowParams)
        }
        // Every call ends with the playback controls hidden.
        setViewsVisible(false, controlViews)
    }

    /**
     * Toggles the expanded control bars inside the overlay, not the activity full screen. The
     * window is resized only when expanding; collapsing keeps the size and just hides the bars.
     */
    fun setFullscreen(fullScreen: Boolean) {
        pipEnabled = fullScreen
        if (webView == null) return
        if (fullScreen) {
            startHideTimer()
            val cp: RelativeLayout.LayoutParams = containerParams
            // The 48 dp top and 96 dp bottom margins leave room for the header and footer
            // controls. That is why the window height below adds 144 dp, equal to 48 plus 96.
            cp.setMargins(
                0,
                ScreenUtils.dpToPx(48, service),
                0,
                ScreenUtils.dpToPx(96, service)
            )
            webView!!.layoutParams = cp
            youtubeContainer!!.requestLayout()
            windowParams!!.x = 0
            windowParams!!.y = Options.y
            windowParams!!.width = webView!!.playerSizes[3][0]
            // Worked example: if playerSizes[3] is [1080, 608] and one dp is 2 px, the height
            // becomes 608 + 288 = 896 px.
            windowParams!!.height =
                webView!!.playerSizes[3][1] + ScreenUtils.dpToPx(144, service)
            showMiniPlayer(false)
            setViewsVisible(true, fullscreenViews)
            webView!!.setTextViewPosition(positionView)
            webView!!.setTextViewDuration(durationView)
            webView!!.setSeekBar(seekBar)
        } else {
            // containerParams is one shared object, so resetting its margins also changes the
            // params the web view was added with.
            val cp: RelativeLayout.LayoutParams = containerParams
            cp.setMargins(
                0,
                0,
                0,
                0
            )
            webView!!.layoutParams = cp
            youtubeContainer!!.requestLayout()
            setViewsVisible(false, fullscreenViews)
        }
    }

    fun showLinkDialog(uri: Uri?, finish: Runnable) {
        if (dialogShown) return
        dialogShown = true
        try {
            // In pip mode the main activity is the dialog context. If it is null, ctx!! throws,
            // the catch below resets dialogShown, and no dialog appears.
            var ctx = if (Options.pip) BaseApplication.mainActivity else service
            val ad = AlertDialog.Builder(ctx)
                .setNegativeButton(ctx!!.getString(R.string.cancel), DialogDismissListener(this, 1))
                .setPositiveButton(ctx.getString(R.string.ok), UrlDialogClickListener(this, finish, uri))
                .setOnCancelListener(DialogCancelHandler(this, 1))
                .setMessage(service.getString(R.string.open_link)).create()
            DialogUtils.show(service, ad)
        } catch (e: Exception) {
            dialogShown = false
        }
    }

    /**
     * Same guard and context choice as showLinkDialog, with listener variant 0 instead of 1.
     */
    fun showOpenOnYoutubeDialog(url: Uri) {
        if (dialogShown) return
        dialogShown = true
        try {
            var ctx = if (Options.pip) BaseApplication.mainActivity else service
            val ad = AlertDialog.Builder(ctx)
                .setOnCancelListener(DialogCancelListener(11))
                .setNegativeButton(ctx!!.getString(R.string.cancel), DialogDismissListener(this, 0))
                .setPositiveButton(
                    ctx.getString(R.string.ok),
                    com.applovin.impl.privacy.a.k_2(this, 4, url)
                )
                .setOnCancelListener(DialogCancelHandler(this, 0))
                .setMessage(ctx.getString(R.string.open_on_youtube)).create()
            DialogUtils.show(service, ad)
        } catch (e: Exception) {
            dialogShown = false
        }
    }

    fun isPlayerReady(): Boolean {
        val web: OverlayView? = webView
        // False when there is no web view.
        return web != null && web.ready
    }

    fun openUri(uri: Uri?) {
        // Leaves the full-screen activity first so the opened link is not hidden behind it.
        // NEW_TASK is needed from a service context, and a URI that no app can handle is ignored.
        if (isFullScreen) closeFullScreen()
        try {
            service.startActivity(Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Forward a touch event through the main thread
     */
    fun forwardTouchEvent(
        pressure: Int,
        pointerId: Int,
        eventTime: Int,
        flags: Int,
        eventAction: Float
    ) {
        // Ignored in pip mode, without a web view, or without overlay permission.
        if (!Options.pip) {
            if (webView == null) return
            var canDrawOverlays = false
            if (service != null && (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(
                    service
                ))
            ) canDrawOverlays = true
            if (!canDrawOverlays) return
            // Leaves the suspended state first, so the window is restored before the touch is
            // replayed on the main thread.
            unlock()
            mainHandler.post(
                TouchForwardRunnable(this, pressure, eventAction, pointerId, flags, eventTime)
            )
        }
    }

    /**
     * Close full screen activity
     */
    fun closeFullScreen() {
        // A fixed action with fullscreen=false. A PendingIntent with request code 0 and no update
        // flag can reuse an earlier one whose intent matches by action and component, keeping its
        // old extras. Here the extras never vary, so reuse changes nothing.
        val intent = Intent(service, MainActivity::class.java)
        intent.setAction("Close full screen")
        intent.removeExtra("fullscreen")
        intent.removeExtra("manual")
        intent.putExtra("fullscreen", false)
        val pIntent: PendingIntent
        if (Build.VERSION.SDK_INT >= 23) pIntent =
            PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE) else pIntent =
            PendingIntent.getActivity(service, 0, intent, 0)
        try {
            pIntent.send()
        } catch (e: PendingIntent.CanceledException) {
        }
    }

    fun resume() {
        // Clears the suspended state and restores the window before the checks. It requires
        // rootView to be non-null.
        unlock()
        if (!suspended && rootView!!.visibility == View.VISIBLE) {
            webView!!.prepare(service)
            setFullscreen(false)
            showMiniPlayer(true)
            controlsHidden = false
            setTouchModal(true)
            // Sets the time two seconds from now.
            hideDeadline = System.currentTimeMillis() + 2000
            // The touch handler depends on the mode: the player listener in full screen, drag
            // handling on both views in overlay mode, and none in pip so that the host activity
            // handles touches.
            if (isFullScreen) {
                webView?.setOnTouchListener(playerListener)
            } else if (!Options.pip) {
                webView?.setOnTouchListener(dragListener)
                exoPlayerView?.setOnTouchListener(dragListener)
            } else {
                webView?.setOnTouchListener(null)
                exoPlayerView?.setOnTouchListener(null)
            }
        }
    }

    /**
     * Centres the current size on the display and returns [x, y, width, height]. Example: on a
     * 1080x1920 screen with a 640x360 player and topOffset 50, x = 220 and y = 780 - 50 = 730, or
     * 780 when force is true.
     */
    fun getBounds(force: Boolean): IntArray {
        val point = ScreenUtils.getDisplaySize(service, false)
        val screenWidth = point.x
        val screenHeight = point.y
        val w = webView!!.playerSizes[webView!!.sizeIndex][0]
        val h = webView!!.playerSizes[webView!!.sizeIndex][1]
        val x = (screenWidth - w) / 2
        val y = (screenHeight - h) / 2 - topOffset
        return intArrayOf(x, if (force) y + topOffset else y, w, h)
    }

    fun resetLayout() {
        controlsHidden = false
        if (webView != null) {
            if (isFullScreen) webView?.setOnTouchListener(playerListener) else if (!Options.pip) {
                webView?.setOnTouchListener(dragListener)
                exoPlayerView?.setOnTouchListener(dragListener)
            }
            // The gravity set here makes x and y count from the top-left corner.
            // showMiniPlayer(true) then overwrites x and y with Options.x and Options.y unless
            // lockedOut, so 0,0 remains only in that case.
            webView!!.sizeIndex = Options.size
            windowParams!!.gravity = Gravity.TOP or Gravity.LEFT
            windowParams!!.x = 0
            windowParams!!.y = 0
            showMiniPlayer(true)
        }
    }

    fun stopAndHide() {
        // Stops the pending header auto-hide and hides the controls. viewsFaded is cleared, so the
        // next fadeViews call shows them again.
        val ft = controlsTimer
        if (ft != null) {
            ft.purge()
            ft.cancel()
            controlsTimer = null
        }
        viewsFaded = false
        setViewsVisible(false, controlViews)
    }

    /**
     * Inflate the view
     */
    fun inflateView() {
        // Requires inflater, webView and windowParams to be set already; showMiniPlayer sets
        // inflater before calling this.
        rootView = inflater!!.inflate(
            R.layout.floating_player_view,
            null,
            false
        ) as FrameLayout
        exoPlayerView =
            rootView!!.findViewById<PlayerView>(R.id.fp_exo_player_view)
        val exoPlayer = service.exoPlayer
        if (exoPlayer != null) exoPlayerView?.setPlayer(
            exoPlayer.getPlayerInterface()
        )
        youtubeContainer = rootView!!.findViewById(R.id.fp_yt_player_view)
        rootView!!.findViewById<View>(R.id.custom_exo_next)
            .setOnClickListener(ActionRunnable2(this, 0))
        rootView!!.findViewById<View>(R.id.custom_exo_prev)
            .setOnClickListener(ActionRunnable2(this, 6))
        val fullscreenButton =
            rootView!!.findViewById<View>(R.id.exo_fullscreen_button)
        fullscreenButton.setOnClickListener(ActionRunnable2(this, 7))
        this.fullscreenButton =
            rootView!!.findViewById(R.id.exo_fullscreen_icon)
        // A web view still attached to an older layout is detached and OverlayView.instance is
        // cleared before webView is reassigned. This way the view is never added to two parents.
        if (webView!!.parent != null) {
            (webView!!.parent as ViewGroup).removeView(webView)
            OverlayView.instance = null
            webView = androidx.work.v_2.i(service, this)
            if (webView != null) {
                webView!!.setBackgroundColor(-16777216)
            }
        }
        youtubeContainer?.addView(webView, containerParams)
        // Top-left gravity makes Options.x and Options.y absolute screen offsets.
        windowParams!!.gravity = Gravity.TOP or Gravity.LEFT
        windowParams!!.x = Options.x
        windowParams!!.y = Options.y
        var canDrawOverlay = false
        // Outside pip the layout becomes its own overlay window when permission allows. In pip it
        // is given to a live MainActivity, which updates its panel if a player fragment exists.
        if (!Options.pip) {
            val ps = service
            if (ps != null && (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(
                    ps
                ))
            ) canDrawOverlay = true
            if (canDrawOverlay) addToWindow()
        } else {
            val main: MainActivity?
            main = BaseApplication.mainActivity
            if (main != null && !main.isFinishing && !main.isDestroyed) {
                main.floatingPlayer = rootView!!
                if (main.playerFragment != null) main.updatePanelState()
            }
        }

        //Extra header buttons on mini player
        val close = rootView!!.findViewById<ImageView>(R.id.miniplayer_header_close)
        // Header buttons start GONE and use ActionRunnable2 codes 8 to 14; setFullscreen(true)
        // shows them because they are in fullscreenViews.
        close.setOnClickListener(ActionRunnable2(this, 8))
        close.visibility = View.GONE
        val expand = rootView!!.findViewById<ImageView>(R.id.miniplayer_header_expand)
        expand.setOnClickListener(ActionRunnable2(this, 9))
        expand.visibility = View.GONE
        val fullscreen = rootView!!.findViewById<ImageView>(R.id.miniplayer_header_fullscreen)
        fullscreen.setOnClickListener(ActionRunnable2(this, 10))
        fullscreen.visibility = View.GONE
        val minimize = rootView!!.findViewById<ImageView>(R.id.miniplayer_header_minimize)
        minimize.setOnClickListener(ActionRunnable2(this, 11))
        minimize.visibility = View.GONE
        val more = rootView!!.findViewById<ImageView>(R.id.miniplayer_header_more)
        more.setOnClickListener(ActionRunnable2(this, 12))
        more.visibility = View.GONE
        val lockButton = rootView!!.findViewById<ImageView>(R.id.miniplayer_lock)
        lockButton.setOnClickListener(ActionRunnable2(this, 13))
        lockButton.visibility = View.GONE
        val store = rootView!!.findViewById<ImageView>(R.id.miniplayer_header_favorite)
        store.setOnClickListener(ActionRunnable2(this, 14))
        store.visibility = View.GONE
        positionView = rootView!!.findViewById(R.id.position_fullscreen)
        durationView = rootView!!.findViewById(R.id.duration_fullscreen)
        val bar = rootView!!.findViewById<SeekBar>(R.id.seekbar)
        seekBar = bar
        bar?.setOnSeekBarChangeListener(SeekBarProgressListener(this))
        seekBar?.progressDrawable?.setColorFilter(
            -1,
            android.graphics.PorterDuff.Mode.MULTIPLY
        )
        webView!!.setSeekBar(seekBar)
        val previous = rootView!!.findViewById<ImageView>(R.id.previous_fullscreen)
        previous.setOnClickListener(ActionRunnable2(this, 1))
        playPauseView = rootView!!.findViewById(R.id.play_pause_fullscreen)
        playPauseView?.setOnClickListener(ActionRunnable2(this, 2))
        val close_exp = rootView!!.findViewById<ImageView>(R.id.close_fullscreen)
        close_exp.setOnClickListener(ActionRunnable2(this, 3))
        val collapse = rootView!!.findViewById<ImageView>(R.id.collapse_fullscreen)
        collapse.setOnClickListener(ActionRunnable2(this, 4))
        val next = rootView!!.findViewById<ImageView>(R.id.next_fullscreen)
        next.setOnClickListener(ActionRunnable2(this, 5))
        // controlViews is what fadeViews, stopAndHide and showMiniPlayer toggle. fullscreenViews
        // is what setFullscreen toggles. The playback buttons, time labels and seek bar are in
        // both lists.
        controlViews = arrayOf<View?>(
            previous,
            playPauseView,
            next,
            durationView,
            positionView,
            close_exp,
            seekBar,
            collapse
        )
        fullscreenViews = arrayOf<View?>(
            previous,
            playPauseView,
            next,
            durationView,
            positionView,
            seekBar,
            minimize,
            close,
            expand,
            more,
            store,
            lockButton,
            fullscreen
        )
        val fl = rootView?.findViewById<FrameLayout>(R.id.frameLayout)
        if (fl != null) {
            // This frame is visible only in pip mode.
            fl.visibility = if (Options.pip) View.VISIBLE else View.GONE
        }
        val ytO = rootView?.findViewById<DoubleTapOverlay>(R.id.ytOverlay)
        val root = rootView
        if (root != null) {
            val epl = root.findViewById<View>(R.id.fp_exo_player_view)
            if (epl != null) {
                val controls = epl.findViewById<View>(R.id.exo_controller)
                // Double-tap seeking on the ExoPlayer controls is wired only when both the
                // controller and the overlay exist in the layout.
                if (controls != null && ytO != null) {
                    val listener = DoubleTapDetector(service, controls, ytO)
                    controls.setOnTouchListener(PlayerTouchListener(listener, 1))
                }
            }
        }
        // For the web player, double-tap seeking is wired only when an OverlayView instance and
        // the overlay both exist.
        val atv: OverlayView? = OverlayView.instance
        if (atv != null && ytO != null) {
            val listener: DoubleTapListener =
                DoubleTapListener(atv)
            androidx.appcompat.app.x0_2(service, listener)
            listener.overlay = ytO
        }
    }

    /**
     * Pause player
     * @param pause True to pause without notifying the service
     */
    fun pause2(pause: Boolean) {
        // Collapses the control bars and cancels their auto-hide before suspending.
        setFullscreen(false)
        val tmr: Timer? = hideTimer
        if (tmr != null) {
            tmr.purge()
            tmr.cancel()
        }
        // Shared companion state; unlock and resume check it later to bring the window back.
        suspended = true
        pipEnabled = false
        if (webView != null) {
            // With pause false the web player is paused and message code 1 goes to the overlay
            // controller. With true it pauses only when background playback is off and sends no
            // message.
            if (!pause) {
                webView!!.loadUrl("javascript:pause();")
                val controller = PlayerService.overlayController
                if (controller != null) PlaybackMessages.post(
                    controller,
                    1,
                    mainHandler
                )
            } else {
                val view = webView!!
                if (!OverlayView.backgroundPlayback) {
                    view.loadUrl("javascript:pause();")
                }
            }
        }
        windowParams!!.x = 0
        windowParams!!.y = Options.y
        // Shrinks the window to 1x1 instead of removing it, so it stays attached and can be
        // restored by resizing.
        windowParams!!.width = 1
        windowParams!!.height = 1
        showMiniPlayer(false)
    }

    /**
     * Leave the suspended state
     */
    fun unlock() {
        // Does nothing unless suspended; otherwise restores the saved mini-player geometry.
        if (suspended) {
            suspended = false
            showMiniPlayer(true)
        }
    }

    /**
     * These three launch methods differ only in the coroutine object passed. Each call creates a
     * fresh one bound to this player and passes service.dispatcher.
     */
    fun launchPlayerJob() {
        val scope: LifecycleCoroutineScopeImpl = com.bumptech.glide.c_2.t(service)
        com.bumptech.glide.d_2.A(scope, service.dispatcher, PlayerFlagCoroutine(this, null), 2)
    }

    fun launchStateJob() {
        val scope: LifecycleCoroutineScopeImpl = com.bumptech.glide.c_2.t(service)
        com.bumptech.glide.d_2.A(scope, service.dispatcher, PlayerStateCoroutine(this, null), 2)
    }

    fun launchAudioJob() {
        val scope: LifecycleCoroutineScopeImpl = com.bumptech.glide.c_2.t(service)
        com.bumptech.glide.d_2.A(scope, service.dispatcher, PlayerNotifyCoroutine(this, null), 2)
    }

    /**
     * Release the floating player
     */
    fun destroy() {
        // Cleared first, before any release work below.
        active = false
        val ctx: Context = service
        if (receiversRegistered) {
            receiversRegistered = false
            // An unregister that throws IllegalArgumentException, as for a receiver that is not
            // registered, is ignored.
            try {
                ctx.unregisterReceiver(networkReceiver)
                ctx.unregisterReceiver(screenReceiver)
            } catch (e: IllegalArgumentException) {
            }
        }
        // The wake lock lives in the companion, so every instance shares it.
        wakeLock?.release()
        if (rootView != null) {
            var canDrawOveraly = false
            if (!Options.pip) {
                val ps = service
                if (ps != null && (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(
                        ps
                    ))
                ) canDrawOveraly = true
            }
            if (canDrawOveraly) {
                removeFromWindow(rootView)
                removeFromWindow(controlsLayout)
            }
            // The web view is destroyed only when a layout was inflated. It is set to null either
            // way.
            webView!!.destroy()
        }
        webView = null
        rootView = null
        // mainHandler is shared by every instance, so this drops all pending main-thread posts on
        // it, not only those from this player.
        mainHandler.removeCallbacksAndMessages(null)
        hideHandler?.removeCallbacksAndMessages(null)
        progressTimer?.cancel()
        progressTimer = null
    }

    /**
     * Set fullscreen state
     * @param fs True/false for full screen/tiny
     * @param manual Passed on to the activity as the "manual" extra
     */
    fun setFullScreen(fs: Boolean, manual: Boolean) {
        // Outside pip, the overlay shrinks to size entry 0 and its control bars collapse while the
        // activity takes over.
        if (!Options.pip) {
            windowParams!!.x = 0
            windowParams!!.y = Options.y
            windowParams!!.width = webView!!.playerSizes[0][0]
            windowParams!!.height = webView!!.playerSizes[0][1]
            showMiniPlayer(false)
            val timer = hideTimer
            if (timer != null) {
                timer.purge()
                timer.cancel()
            }
            setFullscreen(false)
        }
        fullscreenButton?.setImageResource(if (!fs) R.drawable.ic_fullscreen_white_36dp else R.drawable.ic_fullscreen_exit_white_24dp)
        val intent = Intent(service, MainActivity::class.java)
        // Entering full screen lets the overlay extend past the screen edges.
        if (fs) setTouchModal(false)
        // fs and manual are built into the action, for example "openFullScreentruefalse", so each
        // combination gets its own PendingIntent and its own extras instead of reusing an older
        // one.
        intent.setAction("openFullScreen" + manual + fs)
        intent.removeExtra("fullscreen")
        intent.removeExtra("manual")
        intent.putExtra("fullscreen", fs)
        intent.putExtra("manual", manual)
        val pIntent: PendingIntent
        if (Build.VERSION.SDK_INT >= 23) pIntent =
            PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE) else pIntent =
            PendingIntent.getActivity(service, 0, intent, 0)
        try {
            pIntent.send()
        } catch (e: PendingIntent.CanceledException) {
        }
        // Updated only after the intent is sent.
        isFullScreen = fs
        if (System.currentTimeMillis() - lastToggleTime < 5000) {
            val toast = Toast.makeText(
                service, service.getString(R.string.application_title) + ": " + service.getString(
                    R.string.loading
                ), Toast.LENGTH_LONG
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    /**
     * Reattach the window
     */
    fun reattachWindow() {
        val ctx: Context = service
        if (rootView != null) {
            // Re-adds a detached view. When the keyguard is not restricting input it uses the
            // keyguard window type; otherwise updateWindowType(false) adds it with the overlay
            // type, below API 26 only.
            if (rootView!!.parent == null) {
                suspended = false
                try {
                    val keyguardManager =
                        ctx.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                        windowParams!!.type = OVERLAY_TYPE_KEYGUARD
                        addToWindow()
                    } else updateWindowType(false)
                } catch (ignored: Exception) {
                }
            }
        }
        if (rootView != null) {
            val keyguardManager = ctx.getSystemService(
                Context.KEYGUARD_SERVICE
            ) as KeyguardManager
            // While locked, a window not of type 2010 is removed and re-added with
            // OVERLAY_TYPE_OVERLAY; below API 26 that type is 2010. From API 26, updateWindowType
            // does nothing.
            if (keyguardManager.inKeyguardRestrictedInputMode()) if (windowParams!!.type != 2010) updateWindowType(
                true
            )
        }
    }

    fun addToWindow() {
        if (!Options.pip) {
            var canDrawOverlay = false
            val ps = service
            if (ps != null && (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(
                    ps
                ))
            ) canDrawOverlay = true
            // Adds only when the view has no parent. An IllegalStateException from addView is
            // ignored.
            if (canDrawOverlay && rootView!!.parent == null) try {
                windowManager!!.addView(rootView, windowParams)
            } catch (ignored: IllegalStateException) {
            }
        }
    }

    /**
     * Returns true only when the view was really removed. A null view or any exception gives
     * false. removeViewImmediate removes at once, so the view can be re-added right afterwards, as
     * updateWindowType does.
     */
    fun removeFromWindow(v: ViewGroup?): Boolean {
        var g = false
        try {
            if (v!!.parent != null && !Options.pip) {
                var canDrawOveraly = false
                val ps = service
                if (ps != null && (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(
                        ps
                    ))
                ) canDrawOveraly = true
                if (canDrawOveraly) {
                    windowManager!!.removeViewImmediate(v)
                    g = true
                }
            }
        } catch (ignored: Exception) {
        }
        return g
    }

    fun updateWindowLayout(v: FrameLayout?, lp: WindowManager.LayoutParams?) {
        try {
            // Does nothing while the view is not attached; any exception is ignored.
            if (v!!.parent != null) windowManager!!.updateViewLayout(rootView, lp)
        } catch (ignored: Exception) {
        }
    }

    fun startHideTimer() {
        // Restarts the one-shot 3500 ms timer with WatchdogTask code 0, so only the latest request
        // fires.
        val tmr = hideTimer
        if (tmr != null) {
            tmr.purge()
            tmr.cancel()
        }
        hideTimer = Timer()
        hideTimer!!.schedule(
            WatchdogTask(
                this,
                0
            ), 3500L
        )
    }

    fun startHeaderTimer() {
        // Restarts the one-shot 2500 ms timer with WatchdogTask code 1, so only the latest request
        // fires.
        val ft = controlsTimer
        if (ft != null) {
            ft.purge()
            ft.cancel()
        }
        controlsTimer = Timer()
        controlsTimer!!.schedule(
            WatchdogTask(
                this,
                1
            ),
            2500L
        )
    }

    init {
        // Built here because it needs this instance.
        playerListener = PlayerTouchListener(this, 2)
    }

    companion object {
        @JvmField
        var off = false

        /**
         * Suspend state - mini player inactivated
         */
        @JvmField
        var suspended = false

        /**
         * True while the player controls are shown
         */
        @JvmField
        var viewsFaded = false

        /**
         * Released in destroy; shared by every instance.
         */
        @JvmField
        var wakeLock: PowerManager.WakeLock? = null

        /**
         * Cleared by destroy.
         */
        @JvmField
        var active = false

        /**
         * Bound to the main looper and shared by every instance.
         */
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        /**
         * The value depends on the API level, and from API 26 both overlay types are 2038. Below
         * 26, reattachWindow compares window types against this 2010.
         */
        @JvmField
        val OVERLAY_TYPE_OVERLAY = if (Build.VERSION.SDK_INT >= 26) 2038 else 2010

        @JvmField
        val OVERLAY_TYPE_KEYGUARD = if (Build.VERSION.SDK_INT < 26) 2007 else 2038

        /**
         * Box for the web player
         */
        @JvmField
        val containerParams = RelativeLayout.LayoutParams(-1, -1)

        /**
         * Toggle visibility of views in an array
         * @param show State
         * @param views Array of views
         */
        @JvmStatic
        fun setViewsVisible(show: Boolean, views: Array<View?>) {
            // INVISIBLE, not GONE, so hidden views keep their layout space. A null element throws.
            if (show) for (v: View? in views) {
                v!!.setVisibility(View.VISIBLE)
            } else for (j: View? in views) {
                j!!.setVisibility(View.INVISIBLE)
            }
        }

        /**
         * Pass a touch event to the sliding panel (target 1), the player
         * fragment's first child (other targets) or both (target 0)
         */
        @JvmStatic
        fun dispatchTouchEvent(
            fp: FloatingPlayer,
            downTime: Long,
            eventTime: Long,
            action: Int,
            x: Float,
            y: Float,
            metaState: Int,
            target: Int
        ) {
            val main: MainActivity? = BaseApplication.mainActivity
            // Does nothing unless the main activity exists and is neither finishing nor destroyed.
            if (main != null && !main.isFinishing && !main.isDestroyed) if (target != 0) {
                if (target == 1) {
                    main.slidingPanel!!.onTouchEvent(
                        MotionEvent.obtain(downTime, eventTime, action, x, y, metaState)
                    )
                } else {
                    val pager: ViewGroup = main.playerFragment!!.swipePager!!
                    // Each receiver gets its own event from MotionEvent.obtain. The first pager
                    // child is used only when the pager has children.
                    if (pager.getChildCount() > 0) pager.getChildAt(0).onTouchEvent(
                        MotionEvent.obtain(downTime, eventTime, action, x, y, metaState)
                    )
                }
            } else {
                // Target 0 sends the same coordinates to both receivers, the panel first.
                main.slidingPanel!!.onTouchEvent(
                    MotionEvent.obtain(downTime, eventTime, action, x, y, metaState)
                )
                val pager: ViewGroup = main.playerFragment!!.swipePager!!
                if (pager.getChildCount() > 0) pager.getChildAt(0).onTouchEvent(
                    MotionEvent.obtain(downTime, eventTime, action, x, y, metaState)
                )
            }
        }
    }
}
