/*
 * Runs a floating web video player as a service, drawn over other apps through WindowManager
 * overlays: a player window holding a WebView, a bottom close target, its background, and a
 * full-screen black pane. onCreate builds the layout params, inflates the player through
 * refreshPlayerView, then adds the close overlays in setupCloseViews; that order matters because
 * the close setup reads the WebView and inflater the player setup leaves behind. One shared touch
 * listener drags the window, turns taps into size toggles and closes the player when it is
 * released past the bottom edge. A Timer shrinks the large layout after idle time, EventBus events
 * drive the lock screen flow, and an injected script reports play state back through
 * PlayerJsBridge to show or hide the transport buttons.
 */
package com.cydaria.gui.mediabrowser;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydaria.ErrorLogger;
import com.cydaria.events.BlackPaneEvent;
import com.cydaria.events.ExpandTimerEvent;
import com.cydaria.events.FullscreenEvent;
import com.cydaria.events.PlayerLockClosedEvent;
import com.cydaria.components.options.Options;
import com.cydaria.components.options.OptionsLoader;
import com.cydaria.util.DisplayUtils;
import com.cydaria.util.StorageUtils;
import com.google.android.gms.internal.zzahn;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import freemusic.player.R;

/**
 * Class for play video from Internet. Uses internal WebView
 */
public class WebPlayerService extends Service {
    private static final String TAG = "WebPlayerService";
    /**
     * When true the player uses the larger sizes[1] layout with the header shown and the auto-hide
     * timer armed; when false it uses the smaller, header-less sizes[0] layout.
     */
    private static boolean miniMode;
    static WebPlayerService instance;
    /**
     * When set, refreshPlayerView applies fullscreenParams regardless of miniMode.
     */
    private static boolean fullscreenVideo;
    private static boolean running;
    /**
     * created is set at the start of onCreate and cleared first in onDestroy, while running is set
     * only once onCreate has finished.
     */
    private static boolean created;
    KeyguardManager.KeyguardLock keyguardLock;
    private static WindowManager windowManager;
    private PlayerJsBridge jsBridge;
    private VideoEnabledWebView webView;
    /**
     * Recomputed on every ACTION_MOVE and read on ACTION_UP to decide whether the release closes
     * the service.
     */
    private static boolean overflowBottom;
    private static LinearLayout closeLayout;
    private static RelativeLayout closePanel;
    private static RelativeLayout closePanelRed;
    private static WindowManager.LayoutParams closeParams;
    private static WindowManager.LayoutParams closeBackgroundParams;
    private static FrameLayout closeBackground;
    private static WindowManager.LayoutParams blackPaneParams;
    private static LayoutInflater layoutInflater;
    private static FrameLayout blackPane;
    /**
     * Mirrors the last BlackPaneEvent and is checked in onCreate before the keyguard is disabled.
     */
    private boolean lockedByPlayerLock;
    /**
     * Static, so it outlives the service object; onDestroy nulls it so the next onCreate inflates
     * and adds a fresh view.
     */
    private static LinearLayout playerView;
    private static RelativeLayout.LayoutParams matchParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    /**
     * Position of the large layout, read once in onCreate and copied into miniParams; drags in
     * that layout do not write it back.
     */
    int dragX;
    int dragY;
    int sizeMode;
    /**
     * Three prepared window configurations: playerParams for the small layout, miniParams for the
     * large one and fullscreenParams for full-screen video; refreshPlayerView chooses among them.
     */
    private WindowManager.LayoutParams playerParams;
    private WindowManager.LayoutParams miniParams;
    private WindowManager.LayoutParams fullscreenParams;
    private ImageView closeButton;
    private ImageView expandButton;
    private ImageView headerThumbnail;
    private RelativeLayout headerPane;
    private RelativeLayout closeImageLayout;

    private ImageView closeImage;
    private int statusBarHeight;
    private VideoChromeClient chromeClient;
    private RelativeLayout videoContainer;
    /**
     * Replaced on each scheduleHide call, so at most one pending hide task is live.
     */
    private Timer hideTimer;
    private BroadcastReceiver screenOffReceiver;
    private static PowerManager.WakeLock wakeLock;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView nextButton;
    private ImageView prevButton;
    /**
     * Guards against registering the screen-off receiver twice or unregistering it when it was
     * never registered.
     */
    private boolean receiverRegistered = false;
    private View lockButton;
    /**
     * The three arrays below are filled only when the player view is first inflated, so lockPlayer
     * and setupCloseViews depend on refreshPlayerView having run.
     */
    private View[] headerControls;
    private View[] touchTargets;
    private View[] transportButtons;

    /**
     * Static flags let other components ask about the service without a reference to it.
     */
    public static boolean isCreated() {
        return created;
    }

    /**
     * Indexed by size mode, each entry holding a width and a height: index 0 is the small layout,
     * index 1 the large one.
     */
    int[][] sizes;

    /**
     * On a 1080 by 1920 screen the small entry is 432 by 432 (40% of the width for both sides) and
     * the large one is 1028 by 1786 (1080 / 1.05 and 1920 / 1.075, truncated).
     */
    void computeSizes(Context c) {
        final Point p = DisplayUtils.getScreenSize(c);
        final int width = p.x;
        final int height = p.y;
        sizeMode = Options.size;

        sizes = new int[][]{
                new int[]{(int) (width * 0.4), (int) (width * 0.4),},
                new int[]{(int) (width / 1.05), (int) (height / 1.075),},
        };

    }

    public static WebPlayerService getInstance() {
        return instance;
    }

    // The drag listener
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Per-gesture state: the window position at ACTION_DOWN, the raw touch point at
        // ACTION_DOWN, the proposed position from the latest move, and the down time.
        private int initialX;
        private int initialY;
        private float touchRawX;
        private float touchRawY;
        private int dragStartX;
        private int dragStartY;
        private long downTime;

        @Override
        public boolean onTouch(final View view, final MotionEvent e) {
            // Touches can still arrive while the view is being torn down; returning false leaves
            // them unhandled.
            if (playerView == null) {
                return false;
            }

            // An auto-hide timer exists when the player is in miniMode. Kick it.
            if (miniMode) {
                // Any touch in the large layout pushes the auto-hide back six seconds.
                extendAutoHide();
            }
            // In the large layout touches on the WebView go to the page and are never dragged.
            if (miniMode && view == webView) {
                return false;
            }
            final WindowManager.LayoutParams params =
                    (WindowManager.LayoutParams) playerView.getLayoutParams();
            final int x = params.x, y = params.y;

            // The close target appears on every event, including ACTION_DOWN, and is hidden again
            // on ACTION_UP.
            closeBackground.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.VISIBLE);

            Point size = DisplayUtils.getScreenSize(WebPlayerService.this);
            final int screenWidth = size.x;
            final int screenHeight = size.y;
            // Measured size of the WebView, used for the edge clamps below.
            final int playerHeight = webView.getMeasuredHeight();
            final int playerWidth = webView.getMeasuredWidth();

            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Both the tap check and the drag offsets are measured from this ACTION_DOWN
                    // state.
                    downTime = System.currentTimeMillis();

                    /* Used below to tell a tap from a drag. */
                    dragStartX = initialX = x;
                    dragStartY = initialY = y;

                    touchRawX = e.getRawX();
                    touchRawY = e.getRawY();
                    // Returning false lets the view's own handling of the press continue, so
                    // clicks and page touches still work.
                    return false;

                case MotionEvent.ACTION_UP: {
                    closeBackground.setVisibility(View.GONE);
                    closeLayout.setVisibility(View.GONE);
                    // A gesture counts as a tap when no move changed the position or when it
                    // lasted under 200 ms, so even a long drag released quickly is treated as a
                    // tap.
                    if ((dragStartX == initialX && dragStartY == initialY) || System
                            .currentTimeMillis() - downTime < 200) { // Touch
                        // Tapping the web view toggles the player size.
                        if (view == webView) {
                            toggleExpanded();
                        }
                        return false;
                    } else {
                        // Releasing while past the bottom edge closes the player instead of saving
                        // a position.
                        if (overflowBottom) {
                            closeService();
                        } else {
                            if (!miniMode) {
                                // Only the small layout's position is persisted; a negative x is
                                // stored as 0 and a y of zero or less as 1.
                                Options.x = dragStartX >= 0 ? dragStartX : 0;
                                Options.y = dragStartY > 0 ? dragStartY : 1;
                                OptionsLoader.save(WebPlayerService.this);
                            }
                        }
                    }
                    return true;
                }

                case MotionEvent.ACTION_MOVE: {
                    // The new position is the start position plus the finger's raw movement since
                    // ACTION_DOWN.
                    dragStartX = initialX + (int) (e.getRawX() - touchRawX);
                    dragStartY = initialY + (int) (e.getRawY() - touchRawY);

                    // Horizontal bounds
                    if (dragStartX < 5) {
                        params.x = 5;
                    } else if (dragStartX + playerWidth > screenWidth - 5) {
                        params.x = screenWidth - playerWidth - 5;
                    } else {
                        params.x = dragStartX;
                    }

                    // Dragged below the bottom edge: releasing there closes the player.
                    overflowBottom = (dragStartY + statusBarHeight + webView.getMeasuredHeight())
                            > screenHeight;

                    // When overflowing but not past the lower clamp, y keeps its last value, so
                    // the window stops while the finger keeps moving.
                    if (dragStartY < 0) {
                        params.y = 0;
                    } else if (dragStartY + playerHeight > screenHeight) {
                        params.y = screenHeight - playerHeight;
                    } else if (!overflowBottom) {
                        // If it's already overflowing, we don't want to try to update.
                        params.y = dragStartY;
                    }

                    // Params changes only take effect once they are handed back to the window
                    // manager.
                    windowManager.updateViewLayout(playerView, params);

                    final int[] loc = new int[2];
                    closeImageLayout.getLocationOnScreen(loc);
                    // Switches the close target to its red panel while a release would close the
                    // player.
                    if (overflowBottom) {
                        closePanel.setVisibility(View.INVISIBLE);
                        closePanelRed.setVisibility(View.VISIBLE);
                    } else {
                        closePanel.setVisibility(View.VISIBLE);
                        closePanelRed.setVisibility(View.INVISIBLE);
                    }

                    return true;
                }
            }

            // Any other action, such as ACTION_CANCEL, goes unhandled and leaves the close target
            // visible.
            return false;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // With player lock enabled and not bypassed, the keyguard is disabled for the life of the
        // service and re-enabled in onDestroy.
        if (Options.playerLock && !lockedByPlayerLock
                && !StorageUtils.isPlayerLockBypassed()) {
            disableKeyguard();
        }

        created = true;
        // Arguments 1 and 2 select the x and y coordinates of the stored position.
        dragX = DisplayUtils.getMiniPlayerPosition(this, 1);
        dragY = DisplayUtils.getMiniPlayerPosition(this, 2);
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below depend on
        // it.
        EventBus.getDefault().register(this);
        instance = this;
        // Must run before the layout params are built, since they read sizes.
        computeSizes(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Not reference counted, so a single release() frees it however many times it was
        // acquired.
        PowerManager.WakeLock wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.setReferenceCounted(false);
        WebPlayerService.wakeLock = wakeLock;

        sizeMode = Options.size;
        // Options.size indexes sizes directly, so only 0 or 1 is valid; 1 starts in the large
        // layout.
        miniMode = Options.size == 1;
        playerParams = new WindowManager.LayoutParams(sizes[sizeMode][0], sizes[sizeMode][1],
                LayoutParams.TYPE_PRIORITY_PHONE, LayoutParams.FLAG_HARDWARE_ACCELERATED
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Uses FLAG_NOT_TOUCH_MODAL in place of FLAG_NOT_FOCUSABLE, so the large layout can take
        // focus and keyboard input while touches outside it still reach the windows behind.
        miniParams = new WindowManager.LayoutParams(sizes[sizeMode][0], sizes[sizeMode][1],
                LayoutParams.TYPE_PRIORITY_PHONE,
                LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        // Fills the screen and keeps it on while full-screen video plays.
        fullscreenParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                LayoutParams.TYPE_PRIORITY_PHONE,
                LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams.FLAG_FULLSCREEN
                        | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        // Sets the hidden PRIVATE_FLAG_NO_MOVE_ANIMATION bit on playerParams through reflection so
        // position updates during drags are not animated; any lookup or access failure is only
        // logged.
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                Class<?> WindowMgrLayoutParams =
                        Class.forName("android.view.WindowManager$LayoutParams");
                Field privateFlags = WindowMgrLayoutParams.getField("privateFlags");
                Field PRIVATE_FLAG_NO_MOVE_ANIMATION =
                        WindowMgrLayoutParams.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
                int flags = privateFlags.getInt(playerParams);
                int newFlags = flags | PRIVATE_FLAG_NO_MOVE_ANIMATION.getInt(playerParams);
                privateFlags.setInt(playerParams, newFlags);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        // Used in the bottom-overflow test and when centring the player for the lock screen.
        statusBarHeight = DisplayUtils.getStatusBarHeight(this);

        // listen for the screen turning off
        reloadScreenReceiver();
        // refreshPlayerView must come first: it inflates the WebView and sets layoutInflater and
        // touchTargets, all of which setupCloseViews reads.
        refreshPlayerView(false);
        setupCloseViews();

        // The first hide after creation waits 7 s, against 6 s for later touches.
        scheduleHide(7000);
        running = true;
    }

    /**
     * Restart the auto-hide timer with a six second delay.
     */
    private void extendAutoHide() {
        scheduleHide(6000);
    }

    /**
     * Cancels any pending hide, then starts a new Timer whose task runs on the Timer's own thread.
     */
    private void scheduleHide(int millis) {
        if (hideTimer != null) {
            hideTimer.purge();
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        final TimerTask hideTask = new TimerTask() {
            public void run() {
                // miniMode is checked when the task fires, so a switch to the small layout in the
                // meantime makes it do nothing; the toggle itself is posted to the main looper
                // because it touches views.
                if (miniMode) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            toggleExpanded();
                        }
                    });
                }
            }
        };
        hideTimer.schedule(hideTask, millis);
    }

    /**
     * Unregisters any earlier receiver before registering a new one so it is never registered
     * twice.
     */
    private void reloadScreenReceiver() {
        if (WebPlayerService.this.receiverRegistered) {
            releaseScreenReceiver();
        }
        registerScreenReceiver();
        WebPlayerService.this.receiverRegistered = true;
    }

    /**
     * The flag is cleared before unregistering, so a failed unregister is not retried.
     */
    private void releaseScreenReceiver() {
        if (WebPlayerService.this.receiverRegistered) {
            WebPlayerService.this.receiverRegistered = false;
            try {
                unregisterScreenReceiver();
            } catch (IllegalArgumentException e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Listens only for ACTION_SCREEN_OFF; a fresh receiver object is created on each registration.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffReceiver = new ScreenReceiverForWebPlayerService();
        registerReceiver(screenOffReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        unregisterReceiver(screenOffReceiver);
    }

    /*
     * Move the player to a visible spot and open the lock screen.
     */
    public void repositionAndLock() {
        // Centres and resizes the player before the lock activity starts; the flags are needed to
        // start an activity from a service context.
        resetPlayerPosition();
        Intent intent = new Intent(this, PlayerLockActivity.class);
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through startService intents.
        throw new UnsupportedOperationException("Not supported.");
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        super.onStartCommand(i, flags, startId);
        // A null intent, which the system can pass when it restarts the service, is ignored.
        if (i == null) { return START_NOT_STICKY; }
        Bundle b = i.getExtras();
        if (b != null) {
            // A non-String "url" extra would throw ClassCastException here; a URL arriving before
            // the WebView exists is dropped.
            String url = (String) b.get("url");
            if (url != null) {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Set the position and size of the player from the options values.
     */
    private void applyOptionsToPlayer() {
        // Copies the saved position and the size for Options.size into playerParams only, leaving
        // miniParams untouched.
        playerParams.x = Options.x;
        playerParams.y = Options.y;
        playerParams.width = sizes[Options.size][0];
        playerParams.height = sizes[Options.size][1];
    }

    /**
     * Set size based on the size mode using current options x and y position.
     */
    private void applySizeMode(int size) {
        // Sets both the small and large layout params to the same size from sizes[size]; each
        // keeps its own position source.
        playerParams.x = Options.x;
        playerParams.y = Options.y;
        playerParams.width = sizes[size][0];
        playerParams.height = sizes[size][1];

        miniParams.x = dragX;
        miniParams.y = dragY;
        miniParams.width = sizes[size][0];
        miniParams.height = sizes[size][1];
    }

    /**
     * Set size using current options x and y position, dividing the height by the given factor.
     *
     * @param fudgeFactor the height is divided by this value.
     */
    private void applySizeWithScale(int size, float fudgeFactor) {
        playerParams.x = Options.x;
        playerParams.y = Options.y;
        playerParams.width = sizes[size][0];
        // With a 432 px height and a factor of 1.25 the height becomes 345 (345.6 truncated).
        playerParams.height = (int) (sizes[size][1] / fudgeFactor);

        miniParams.x = dragX;
        miniParams.y = dragY;
        miniParams.width = sizes[size][0];
        miniParams.height = (int) (sizes[size][1] / fudgeFactor);
    }

    /**
     * Inflates and wires the player the first time it runs, then on every call reapplies the
     * params for the current mode and syncs the transport buttons with the bridge state.
     */
    private void refreshPlayerView(boolean useOptions) {
        if (useOptions) {
            applyOptionsToPlayer();
        }

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Guarded so listeners and the WebView are set up once per inflation.
        if (playerView == null) {
            playerView = (LinearLayout) layoutInflater
                    .inflate(R.layout.player_view, null, false);
            videoContainer = (RelativeLayout) playerView.findViewById(R.id.video_container);
            headerPane = (RelativeLayout) playerView.findViewById(R.id.header_pane);

            setupWebView();

            // TOP | LEFT gravity makes params.x and params.y offsets from the screen's top-left
            // corner, which the drag code relies on.
            playerParams.gravity = Gravity.TOP | Gravity.LEFT;

            playerParams.x = Options.x;
            playerParams.y = Options.y;
            miniParams.x = dragX;
            miniParams.y = dragY;

            // Overlays can only be added when the permission is granted.
            if (StorageUtils.canDrawOverlays(this)) {
                windowManager.addView(playerView, miniMode ? miniParams : playerParams);
            }

            headerThumbnail = playerView.findViewById(R.id.miniplayer_header_thumbnail_size);
            headerThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleExpanded();
                }
            });

            expandButton = playerView.findViewById(R.id.miniplayer_header_expand);
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleExpanded();
                }
            });

            playButton = playerView.findViewById(R.id.miniplayer_play);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.playAll();
                }
            });

            pauseButton = playerView.findViewById(R.id.miniplayer_pause);
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.pauseVideo();
                }
            });

            prevButton = playerView.findViewById(R.id.miniplayer_prev);
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.playPreviousVideo();
                }
            });

            nextButton = playerView.findViewById(R.id.miniplayer_next);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.playNextVideo();
                }
            });

            closeButton = playerView.findViewById(R.id.miniplayer_header_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeService();
                }
            });

            headerPane.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleExpanded();
                }
            });

            lockButton = playerView.findViewById(R.id.miniplayer_lock);
            lockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockPlayer();
                }
            });

            // headerControls is hidden and shown around the lock screen, touchTargets has its
            // touch listeners swapped, and transportButtons is hidden together.
            headerControls = new View[]{headerPane, lockButton, closeButton, expandButton};
            transportButtons = new View[]{playButton, pauseButton, nextButton, prevButton};
            touchTargets = new View[]{headerPane, lockButton, closeButton, expandButton};
        }

        if (StorageUtils.canDrawOverlays(this)) {
            if (fullscreenVideo) {
                windowManager.updateViewLayout(playerView, fullscreenParams);
            } else {
                windowManager.updateViewLayout(playerView, miniMode ? miniParams : playerParams);
            }
        }

        // Play shows only when a video exists and is paused, and pause only when it is playing.
        playButton.setVisibility(jsBridge.videoExist && !jsBridge.isPlaying ?
                View.VISIBLE : View.INVISIBLE);
        pauseButton
                .setVisibility(jsBridge.videoExist && jsBridge.isPlaying ?
                        View.VISIBLE : View.INVISIBLE);

        nextButton.setVisibility(jsBridge.hasNext ? View.VISIBLE : View.INVISIBLE);
        prevButton.setVisibility(jsBridge.hasPrev ? View.VISIBLE : View.INVISIBLE);

        // The expand icon reflects the current layout.
        expandButton.setImageResource(
                miniMode ? R.drawable.ic_expand_more_white_36dp
                        : R.drawable.ic_crop_square_white_24dp);
    }

    /**
     * Switches between the two layouts: in the large one it calls collapse, otherwise expand.
     */
    private void toggleExpanded() {
        if (miniMode) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Moves to the large layout with the header shown and arms the six-second auto-hide; it does
     * nothing before the WebView exists.
     */
    private void expand() {
        if (webView == null) {
            return;
        }
        // miniMode has to be set before refreshPlayerView so it chooses miniParams.
        miniMode = true;
        headerPane.setVisibility(View.VISIBLE);
        applySizeMode(1);
        refreshPlayerView(false);
        headerPane.setVisibility(View.VISIBLE);
        extendAutoHide();
    }

    /**
     * Moves to the small layout, with sizes[0] height divided by 1.25, hides the transport buttons
     * and header, and cancels the auto-hide.
     */
    private void collapse() {
        if (webView == null) {
            return;
        }
        miniMode = false;
        applySizeWithScale(0, 1.25f);
        refreshPlayerView(false);
        setViewsVisible(false, transportButtons);
        webView.scrollTo(0, 265);
        headerPane.setVisibility(View.GONE);
        StorageUtils.cancelTimer(hideTimer);
    }

    /**
     * stopForeground(true) also removes any foreground notification before the service stops;
     * onDestroy then removes the overlays.
     */
    private void closeService() {
        stopForeground(true);
        stopSelf();
        getApplicationContext().stopService(new Intent(this, WebPlayerService.class));
    }

    public void lockPlayer() {
        // Swallow all touches on the header controls while locked
        setTouchListeners(touchTargets, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        Intent intent = new Intent(this, PlayerLockActivity.class);
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private void setupWebView() {
        webView = playerView.findViewById(R.id.webView);
        // Exposed to page scripts as ControlInterface, the name the injected script calls.
        jsBridge = new PlayerJsBridge(webView);
        webView.addJavascriptInterface(jsBridge, "ControlInterface");

        ViewGroup nonVideoLayout = playerView.findViewById(R.id.videoLayout);
        // VideoChromeClient receives the video container and the normal layout so it can swap them
        // for full-screen video.
        chromeClient = new VideoChromeClient(videoContainer, nonVideoLayout, null, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                System.out.println(progress);
                // Once the page reports full progress, the script looks for the first video
                // element and hooks play, playing and pause events to report play state and
                // whether elements titled "Previous video" or "Next video" exist; if there is no
                // video it reports none.
                if (progress >= 100) {
                    view.loadUrl("javaScript:(function() {" +
                            "if(document.getElementsByTagName(\"video\").length >0){" +
                            "    ControlInterface.setVideoExist(true);" +
                            "document.getElementsByTagName(\"video\")[0]" +
                            ".addEventListener(\"play\", function() { " +
                            "ControlInterface.setIsPlaying(true);" +
                            "ControlInterface.setHasPrev(document" +
                            ".querySelectorAll('[title=\"Previous video\"]').length > 0);" +
                            "ControlInterface.setHasNext(document." +
                            "querySelectorAll('[title=\"Next video\"]').length > 0);" +
                            "}, true);" +

                            "document.getElementsByTagName(\"video\")[0]" +
                            ".addEventListener(\"playing\", function() { " +
                            "ControlInterface.setIsPlaying(true);" +
                            "ControlInterface.setHasPrev(document" +
                            ".querySelectorAll('[title=\"Previous video\"]').length > 0);" +
                            "ControlInterface.setHasNext(document" +
                            ".querySelectorAll('[title=\"Next video\"]').length > 0);" +
                            "}, true);" +

                            "document.getElementsByTagName(\"video\")[0]" +
                            ".addEventListener(\"pause\", function() { " +
                            "ControlInterface.setIsPlaying(false);" +
                            "ControlInterface.setHasPrev(document" +
                            ".querySelectorAll('[title=\"Previous video\"]').length > 0);" +
                            "ControlInterface.setHasNext(document" +
                            ".querySelectorAll('[title=\"Next video\"]').length > 0);" +
                            "}, true);" +

                            "ControlInterface.showControls();" +
                            "} else {" +
                            "ControlInterface.setVideoExist(false);" +
                            "}})()");
                }
            }

        };

        // Entering full screen cancels auto-hide and applies fullscreenParams; leaving clears
        // miniMode first so toggleExpanded calls expand and returns to the large layout.
        chromeClient.setFullscreenListener(new VideoChromeClient.FullscreenListener() {
            @Override
            public void onFullscreenToggled(boolean fullscreen) {
                if (fullscreen) {
                    StorageUtils.cancelTimer(hideTimer);

                    fullscreenVideo = true;
                    refreshPlayerView(false);
                } else {
                    fullscreenVideo = false;
                    miniMode = false;
                    toggleExpanded();
                }
            }
        });
        webView.setWebChromeClient(chromeClient);

        // Every navigation loads in the same WebView; returning true stops the system from handing
        // the URL to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * The lock object is created once and reused, so reenableKeyguard acts on the same lock.
     */
    public void disableKeyguard() {
        if (keyguardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock(KEYGUARD_SERVICE);
        }
        keyguardLock.disableKeyguard();
    }

    /**
     * Does nothing if the keyguard was never disabled.
     */
    public void reenableKeyguard() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }

    @Override
    public void onDestroy() {
        // Runs first so the device lock screen comes back even if later teardown steps throw.
        reenableKeyguard();
        created = false;

        // Must match the registration in onCreate, otherwise EventBus would keep delivering events
        // to this destroyed instance.
        EventBus.getDefault().unregister(this);

        overflowBottom = false;
        running = false;

        releaseScreenReceiver();

        if (hideTimer != null) {
            hideTimer.cancel();
        }

        if (wakeLock != null) {
            wakeLock.release();
        }

        // Each overlay is removed only if it is attached, since removeView on a view that is not
        // attached throws; without overlay permission none were added.
        if (playerView != null) {
            if (playerView.getParent() != null) {
                windowManager.removeView(playerView);
            }

            if (closeLayout != null && closeLayout.getParent() != null) {
                windowManager.removeView(closeLayout);
            }

            if (closeBackground != null && closeBackground.getParent() != null) {
                windowManager.removeView(closeBackground);
            }

            if (blackPane != null && blackPane.getParent() != null) {
                windowManager.removeView(blackPane);
            }

            if (webView != null) {
                webView.destroy();
            }
        }
        // Nulling the static playerView makes the next onCreate inflate and add a new player.
        webView = null;
        playerView = null;
        super.onDestroy();
    }

    /**
     * Builds the close target, its background and the black pane; it needs the WebView and
     * inflater from refreshPlayerView and skips everything if the WebView is missing.
     */
    private void setupCloseViews() {
        if (webView == null) {
            return;
        }
        // The close target and its background fit their content and sit bottom-centre, while the
        // black pane covers the whole screen; all three are added hidden.
        closeBackgroundParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        blackPaneParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        closeParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Without overlay permission these views are still inflated, so the touch listener can
        // toggle them without null checks.
        closeBackground = (FrameLayout) layoutInflater
                .inflate(R.layout.service_close_background, null, false);
        blackPane = (FrameLayout) layoutInflater.inflate(R.layout.black_pane, null, false);

        closePanel = closeBackground.findViewById(R.id.close_panel);
        closePanelRed = closeBackground.findViewById(R.id.close_panel_red);

        closeBackgroundParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        closeBackground.setVisibility(View.GONE);

        blackPane.setVisibility(View.GONE);

        boolean haveAppearPermission = StorageUtils.canDrawOverlays(this);
        if (haveAppearPermission) {
            windowManager.addView(closeBackground, closeBackgroundParams);
            windowManager.addView(blackPane, blackPaneParams);
        }

        closeLayout = (LinearLayout) layoutInflater.inflate(R.layout.service_close, null, false);
        closeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        closeLayout.setVisibility(View.GONE);
        if (haveAppearPermission) {
            windowManager.addView(closeLayout, closeParams);
        }

        closeImageLayout = closeLayout.findViewById(R.id.close_image_layout);
        closeImage = closeLayout.findViewById(R.id.close_image);

        // The same drag listener serves the header controls and the WebView.
        setTouchListeners(touchTargets, touchListener);
        webView.setOnTouchListener(touchListener);
    }

    private void setTouchListeners(View[] views, View.OnTouchListener touchListener) {
        for (View view : views) {
            view.setOnTouchListener(touchListener);
        }
    }

    /**
     * INVISIBLE, not GONE, so hidden views keep their space in the layout.
     */
    private void setViewsVisible(boolean visible, View[] views) {
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Put player in a visible spot to be locked.
     */
    public void resetPlayerPosition() {
        // Hides the shadow and header, then centres the player using sizes[1][0] as its width and
        // sizes[0][1] as its height; with the sizes for a 1080 by 1920 screen and a 72 px status
        // bar, x = (1080 - 1028) / 2 = 26 and y = (1920 - 432) / 2 - 72 = 672.
        setShadowVisible(false);
        setViewsVisible(false, headerControls);

        Point size = DisplayUtils.getScreenSize(WebPlayerService.this);
        final int screenWidth = size.x;
        final int screenHeight = size.y;

        final WindowManager.LayoutParams params =
                (WindowManager.LayoutParams) playerView.getLayoutParams();
        // Returns without moving anything if the player view has no layout params.
        if (params == null) {
            return;
        }

        final int playerHeight = sizes[1][0];
        final int playerWidth = sizes[0][1];
        final int newXBounds = (screenWidth - playerHeight) / 2;
        final int newYBounds = ((screenHeight - playerWidth) / 2) - statusBarHeight;

        params.x = newXBounds;
        params.y = newYBounds;
        // Expand the player to be locked.
        params.width = playerHeight;
        params.height = playerWidth;

        windowManager.updateViewLayout(playerView, params);
    }

    /**
     * Shows or removes the shadow background on the WebView's root view and adjusts
     * FLAG_LAYOUT_NO_LIMITS on playerParams to match.
     */
    void setShadowVisible(boolean visible) {
        if (webView == null) {
            return;
        }
        if (visible) {
            webView.getRootView().setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow));
        } else {
            webView.getRootView().setBackgroundDrawable(null);
            webView.getRootView().setPadding(0, 0, 0, 0);
        }
        // The flag change takes effect only the next time playerParams is passed to the window
        // manager.
        if (visible) {
            playerParams.flags &= ~LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            playerParams.flags |= LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
    }

    public static boolean isRunning() {
        return running;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScheduleExpandedTimerVeryLong(ExpandTimerEvent event) {
        // Gives the large layout a longer 10 s idle window before it shrinks.
        scheduleHide(10 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWebPlayerTurnOnBlackPane(BlackPaneEvent event) {
        // Needs blackPane from setupCloseViews; the pane covers the screen while the lock is
        // active.
        lockedByPlayerLock = event.isEnabled();
        blackPane.setVisibility(event.isEnabled() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAfterClosePlayerLock(PlayerLockClosedEvent event) {
        setShadowVisible(true);
        restoreAfterLock();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFullscreen(FullscreenEvent event) {
        // Full screen hides the header and stops the auto-hide so the layout does not change
        // mid-video.
        headerPane.setVisibility(View.GONE);
        StorageUtils.cancelTimer(hideTimer);
    }

    /**
     * Restore from completion of lock attempt.
     */
    private void restoreAfterLock() {
        // Reinstalls the drag listener replaced by lockPlayer, shows the header controls again and
        // ends in the small layout.
        setTouchListeners(touchTargets, touchListener);
        setViewsVisible(true, headerControls);
        collapse();
    }

    public void pauseWebView() {
        // With player lock active and not bypassed, the WebView keeps playing, so pause and resume
        // are skipped.
        if (Options.playerLock && !StorageUtils.isPlayerLockBypassed()) {
            return;
        }
        try {
            // WebView.onPause is called through reflection; any failure, including a null WebView,
            // is only logged.
            final Class webViewClass = Class.forName("android.webkit.WebView");
            final Method pauseMethod = webViewClass.getMethod("onPause", (Class[]) null);
            pauseMethod.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void resumeWebView() {
        if (Options.playerLock && !StorageUtils.isPlayerLockBypassed()) {
            return;
        }
        try {
            final Class<?> webViewClass = Class.forName("android.webkit.WebView");
            Method resumeMethod = webViewClass.getMethod("onResume", (Class[]) null);
            resumeMethod.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void noOp() {
    }

    /**
     * Receives callbacks from page scripts; the flags are volatile because the script calls run
     * off the main thread while refreshPlayerView reads them on it.
     */
    public class PlayerJsBridge {
        private final VideoEnabledWebView webView;
        public volatile boolean videoExist = false;
        public volatile boolean isPlaying = false;
        public volatile boolean hasNext = false;
        public volatile boolean hasPrev = false;

        public PlayerJsBridge(VideoEnabledWebView webView) {
            this.webView = webView;
        }

        /**
         * Called from the injected script when the page contains a video element.
         */
        @JavascriptInterface
        public void showControls() {
            System.out.println("test");
        }

        @JavascriptInterface
        public void setVideoExist(final boolean exist) {
            videoExist = exist;
            zzahn.a(new Runnable() {
                        @Override
                        public void run() {
                            if (exist) {
                                playButton.setVisibility(exist && isPlaying ? View.INVISIBLE :
                                        View.VISIBLE);
                                pauseButton.setVisibility(exist && !isPlaying ? View.INVISIBLE :
                                        View.VISIBLE);
                                nextButton.setVisibility(hasNext ? View.VISIBLE :
                                        View.INVISIBLE);
                                prevButton.setVisibility(hasPrev ? View.VISIBLE :
                                        View.INVISIBLE);
                            } else {
                                // No video on the page
                                setViewsVisible(false, transportButtons);
                            }
                        }
                    }
            );
        }

        @JavascriptInterface
        public void setIsPlaying(final boolean playing) {
            isPlaying = playing;
            zzahn.a(new Runnable() {
                        @Override
                        public void run() {
                            playButton.setVisibility(
                                    videoExist && !playing ?
                                            View.VISIBLE : View.INVISIBLE);
                            pauseButton.setVisibility(
                                    videoExist && playing ?
                                            View.VISIBLE : View.INVISIBLE);
                        }
                    }
            );
        }

        @JavascriptInterface
        public void showPlay() {
            zzahn.a(new Runnable() {
                        @Override
                        public void run() {
                            playButton.setVisibility(
                                    View.VISIBLE);
                        }
                    }
            );
        }

        @JavascriptInterface
        public void setHasNext(final boolean b) {
            hasNext = b;
            zzahn.a(new Runnable() {
                        @Override
                        public void run() {
                            nextButton.setVisibility(
                                    b ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
            );
        }

        @JavascriptInterface
        public void setHasPrev(final boolean b) {
            hasPrev = b;
            zzahn.a(new Runnable() {
                        @Override
                        public void run() {
                            prevButton.setVisibility(
                                    b ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
            );
        }
    }
}
