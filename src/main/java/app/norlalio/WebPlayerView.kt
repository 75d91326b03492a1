/*
 * A WebView that hosts a JavaScript player page and drives it by loading "javascript:" URLs. The
 * one shared instance is built lazily by getInstance. Its setup enables JavaScript, registers a
 * WebPlayerBridge and installs clients that turn link navigation and console markers into dialogs.
 * Setup then loads the page from an asset after passing it through Codec. Per-view fields hold
 * playback state such as ready, playing, durations and positions. The companion holds the
 * instance, the loading flag and the sleep timer, which every caller shares. Commands that start
 * playback first check the Wi-Fi-only option.
 */
package app.norlalio

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.SeekBar
import android.widget.TextView
import app.download.AppConfig
import app.download.Codec
import app.download.UiUtil
import app.player.WebViewDialogClickListener
import app.ui.CancelDismisser
import app.ui.DialogHelper
import app.ui.handlers.AppHolder
import app.ui.handlers.PlayerViewRunnable
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import freemusic.player.R
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class WebPlayerView(context: Context) : WebView(context) {
  var mContext: Context? = null

  /**
   * Recorded by cueVideo while the page is not ready; volatile so writes from one thread are seen
   * by others.
   */
  @Volatile
  var initialVideoId: String? = null

  var ytTrackId: String? = null

  @Volatile
  var playing = false
  var playingPlayer2 = false
  var size: Int = 0
  var sizes: Array<IntArray> = emptyArray()
  var position: Int = 0
  var positionPlayer2: Int = 0
  var webPlayerInitialized = false

  /**
   * NetworkChangeListener reruns setup on reconnect while this is still false.
   */
  @Volatile
  var ready = false
  var initialPosition = 0L

  private var firstFavicon = true
  /**
   * The setter copies mDuration into max only at assignment, truncated to Int. Later duration
   * changes do not reach it here, and assigning null throws on field!!.
   */
  var seekBar: SeekBar? = null
    set(seekBar) {
      field = seekBar
      field!!.max = mDuration.toInt()
    }
  var mDuration = 0L
  var mDurationPlayer2 = 0L

  var textViewPosition: TextView? = null
  var textViewDuration: TextView? = null

  /**
   * Returns true when there is no application context or playback is already running. Otherwise it
   * returns false, after a toast, when Wi-Fi is off or not joined (networkId -1) and
   * Options.wifiOnly is set.
   */
  fun checkNetwork(): Boolean {
    val context = AppHolder.getInstance().applicationContext ?: return true
    if (!playing) {
      val connManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
      var mWifi: WifiInfo? = null
      if (connManager.isWifiEnabled) {
        mWifi = connManager.connectionInfo
      }
      val isWifi = mWifi != null && mWifi.networkId != -1
      if (!isWifi && Options.wifiOnly) {
        DialogHelper.showShortToast(context, R.string.disable_wifi_only_prompt)
        return false
      }
    }
    return true
  }

  /**
   * initialVideoId is stored even when the network check or the loading guard then returns early.
   * loading stays true until other code clears it, such as NetworkChangeListener on reconnect.
   * Locale.US keeps the %d digits ASCII: cueVideo("abc", 30) loads javascript:cueVideoById("abc",
   * 30);.
   */
  fun cueVideo(videoId: String, startTime: Long) {
    if (!ready) {
      initialVideoId = videoId
    }
    if (!checkNetwork()) {
      return
    }
    if (loading) {
      return
    }
    loading = true
    ytTrackId = videoId
    val command = String.format(
      Locale.US,
      "javascript:cueVideoById(\"%s\", %d);",
      videoId, startTime
    )
    loadUrl(command)
  }

  /**
   * Besides pausing the page, it updates the current media session's layout with false when a
   * session exists.
   */
  fun pause2() {
    loadUrl("javascript:pause();")
    val media = PlayerService.currentSession
    media?.updateLayout(false)
  }

  fun play() {
    if (!checkNetwork()) {
      return
    }
    loadUrl("javascript:player.playVideo();")
  }

  /**
   * Builds four width/height pairs in pixels, each 16:9 except the fixed 150 x 92 dp entry. For a
   * 1080 px wide screen they are 432x243, 150x92 dp, 648x364 and 1080x607, with fractions dropped
   * by toInt.
   */
  fun computeSizes(context: Context) {
    val width = UiUtil.getRealScreenSize(context).x
    size = Options.size
    sizes = arrayOf(
      intArrayOf((width * 0.4).toInt(), (width * 0.4 / 1.7777777777777777).toInt()),
      intArrayOf(UiUtil.dpToPixels(context, 150), UiUtil.dpToPixels(context, 92)),
      intArrayOf((width * 0.6).toInt(), (width * 0.6 / 1.7777777777777777).toInt()),
      intArrayOf(width, (width / 1.7777777777777777).toInt())
    )
  }

  /**
   * Hiding also zeroes the padding, since a background drawable can apply its own padding to the
   * view.
   */
  fun setFrame(show: Boolean) {
    if (show) {
      rootView.setBackgroundDrawable(resources.getDrawable(R.drawable.player_shadow))
    } else {
      rootView.setBackgroundDrawable(null)
      rootView.setPadding(0, 0, 0, 0)
    }
  }

  /**
   * 30 minutes gives 1,800,000 ms. Any earlier timer is cancelled first, so only the latest call
   * fires. The daemon Timer thread does not keep the process alive.
   */
  fun setSleepTime(minutes: Int) {
    System.currentTimeMillis()
    sleepTimeMs = minutes * 60000
    sleepTimer?.cancel()
    val timer = Timer("SleepTimer", true)
    sleepTimer = timer
    // Fires once after the given number of minutes and clears the sleep timer
    val task = object : TimerTask() {
      // This runs on the timer thread, so the pause is posted to the view's UI thread. instance
      // must be non-null when it fires.
      override fun run() {
        sleepTimeMs = -1
        sleepTimer?.cancel()
        sleepTask?.cancel()
        sleepTimeMs = -1
        val view = instance!!
        view.post { view.pause2() }
      }
    }
    sleepTask = task
    timer.schedule(task, sleepTimeMs.toLong())
  }

  @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
  fun setup(webPlayerService: FloatingPlayer) {
    settings.javaScriptEnabled = true
    // Remote debugging of the page is turned on only when the app is built debuggable.
    WebView.setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
    webChromeClient = ConsoleMessageClient(webPlayerService, this)
    // Lets the page start media without a tap, which the javascript: play and cue commands depend
    // on.
    settings.mediaPlaybackRequiresUserGesture = false
    settings.loadWithOverviewMode = true
    settings.useWideViewPort = true
    settings.javaScriptEnabled = true
    isVerticalScrollBarEnabled = false
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
    val context: Context = AppHolder.getInstance().applicationContext
    // The page reaches WebPlayerBridge through the global name WebPlayerInterface, so the name
    // must match the page's script.
    addJavascriptInterface(WebPlayerBridge(context, this), "WebPlayerInterface")
    webViewClient = object : WebViewClient() {
      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

      override fun onPageFinished(view: WebView?, url: String?) {}

      // The first load of this favicon is ignored. Every later load opens the YouTube dialog for
      // the current ytTrackId.
      override fun onLoadResource(view: WebView?, url: String?) {
        if (url == "http://storage.googleapis.com/favicon.ico" && firstFavicon) {
          firstFavicon = false
        } else if (url == "http://storage.googleapis.com/favicon.ico") {
          webPlayerService.showOpenOnYoutubeDialog(
            Uri.parse("https://www.youtube.com/watch?v=" + webPlayerService.webPlayerView!!.ytTrackId)
          )
        }
      }

      // Watch links for the current track or time_continue links open the YouTube dialog, and
      // other links containing "http" open the generic link dialog. Returning true in every case
      // means the WebView never navigates away from the player page itself.
      override fun shouldOverrideUrlLoading(view: WebView, urlNewString: String): Boolean {
        if (urlNewString.contains("https://www.youtube.com/watch?v=" + ytTrackId)
          || urlNewString.contains("https://www.youtube.com/watch?time_continue=")
          || urlNewString.contains("http://www.youtube.com/watch?v=" + ytTrackId)
          || urlNewString.contains("http://www.youtube.com/watch?time_continue=")
        ) {
          webPlayerService.showOpenOnYoutubeDialog(Uri.parse(urlNewString))
        } else if (urlNewString.contains("http") || urlNewString.contains("https")) {
          webPlayerService.showOpenLinkDialog(Uri.parse(urlNewString), PlayerViewRunnable.OPTIONS_INSTANCE)
        }
        return true
      }

      @TargetApi(Build.VERSION_CODES.LOLLIPOP)
      override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          if (request.url.toString().contains("" + "https://www.youtube.com/watch?v=" + ytTrackId)
            || request.url.toString()
              .contains("" + "https://www.youtube.com/watch?time_continue=")
            || request.url.toString().contains("" + "http://www.youtube.com/watch?v=" + ytTrackId)
            || request.url.toString()
              .contains("" + "http://www.youtube.com/watch?time_continue=")
          ) {
            webPlayerService.showOpenOnYoutubeDialog(request.url)
          } else if (request.url.toString().contains("http") || request.url.toString()
              .contains("https")
          ) {
            webPlayerService.showOpenLinkDialog(
              request.url,
              PlayerViewRunnable.OPTIONS_INSTANCE
            )
          }
        }
        return true
      }
    }
    val assetContext: Context = AppHolder.getInstance().applicationContext
    var inputStream: InputStream? = null
    var content = ByteArray(0)
    // Read or close errors are swallowed, so content keeps whatever was read by then.
    try {
      val assetManager = assetContext.assets
      inputStream = assetManager.open("w.bin")
      val size = inputStream.available()
      content = ByteArray(size)
      inputStream.read(content)
    } catch (e: Exception) {
    } finally {
      try {
        inputStream?.close()
      } catch (e: IOException) {
      }
    }

    // The player page is stored encoded in the assets
    Codec.xor(content, Codec.key())
    val data = String(content)

    // Options.useOrigin picks between the fixed base URL and an empty one, which sets the origin
    // the loaded page runs under.
    if (Options.useOrigin) {
      loadDataWithBaseURL("https://www.webplayer.example/", data, "text/html", "utf-8", null)
    } else {
      loadDataWithBaseURL("", data, "text/html", "utf-8", null)
    }
  }

  /**
   * Any console message containing AppConfig.ytvMarker's value opens the YouTube dialog for ytvUrl
   * plus the current track id. The message is still passed to super.
   */
  class ConsoleMessageClient(
    private val floatingPlayer: FloatingPlayer,
    private val webPlayer: WebPlayerView
  ) : WebChromeClient() {
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
      if (message != null && message.contains(AppConfig.ytvMarker.value)) {
        floatingPlayer.showOpenOnYoutubeDialog(Uri.parse(AppConfig.ytvUrl.value + webPlayer.ytTrackId))
      }
      super.onConsoleMessage(message, lineNumber, sourceID)
    }
  }

  /**
   * 90000 becomes javascript:seekTo(90000);, so the page receives milliseconds.
   */
  fun seekTo3(totalMs: Long) {
    val command = String.format(Locale.US, "javascript:seekTo(%d);", totalMs)
    loadUrl(command)
  }

  /**
   * Kotlin string concatenation renders the Boolean as true or false, giving
   * javascript:setPreventPausing(true);.
   */
  fun setPreventPausing(prevent: Boolean) {
    loadUrl(
      "javascript:setPreventPausing(" + prevent + ");"
    )
  }

  fun setReadyPlayer2(ready: Boolean) {

  }

  companion object {
    var instance: WebPlayerView? = null
    var instanceCount = 0
    private var sleepTimer: Timer? = null
    private var sleepTimeMs = -1
    var sleepTask: TimerTask? = null
    var loading = false
    var paused = false

    /**
     * Creates and sets up the shared view only on the first successful call, and suppresses long
     * clicks by consuming them. If construction or setup throws, it shows a dialog with
     * install_webview_prompt and returns null. instance then stays null, so the next call tries
     * again.
     */
    fun getInstance(context: Context, webPlayerService: FloatingPlayer): WebPlayerView? {
      if (instance == null) {
        try {
          instance = WebPlayerView(context)
          instance!!.setup(webPlayerService)
          instance!!.isLongClickable = false
          instance!!.isHapticFeedbackEnabled = false
          instance!!.setOnLongClickListener { true }
        } catch (e: Exception) {
          val builder = AlertDialog.Builder(context)
            .setOnCancelListener(CancelDismisser.DISMISS_ONLY)
            .setTitle(
              context.getString(R.string.application_title)
            )
            .setPositiveButton(
              context.getString(R.string.ok),
              WebViewDialogClickListener(context, 2)
            )
            .setMessage(context.getString(R.string.install_webview_prompt))
          val dialog = builder.create()
          DialogHelper.showDialog(context, dialog)
        }

      }
      return instance
    }
  }

  /**
   * Declared after all properties, so it runs after their initializers. If it were moved above
   * sizes, the emptyArray() initializer would overwrite the computed sizes.
   */
  init {
    computeSizes(AppHolder.getInstance().applicationContext)
  }
}
