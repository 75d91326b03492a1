/*
 * Reacts only when connectivity returns; onDisconnected does nothing. A player view that is not
 * ready is set up again. Otherwise the shared loading flag is cleared, and playback is paused if
 * it is running off Wi-Fi while the Wi-Fi-only option is on.
 */
package app.norlalio

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.cydaria.components.options.Options
import com.cydaria.playback.youtube.NetworkStateReceiver

class NetworkChangeListener(private val webPlayerService: FloatingPlayer) : NetworkStateReceiver.ConnectivityListener {
  override fun onConnected() {
    val webPlayerView = webPlayerService.webPlayerView ?: return
    if (!webPlayerView.ready) {
      webPlayerService.webPlayerView!!.setup(webPlayerService)
      return
    }
    if (WebPlayerView.loading) {
      WebPlayerView.loading = false
    }
    if (webPlayerService.webPlayerView!!.playing) {
      val connManager = webPlayerService.service.getSystemService(Context.WIFI_SERVICE) as WifiManager
      var mWifi: WifiInfo? = null
      if (connManager.isWifiEnabled) {
        mWifi = connManager.connectionInfo
      }
      // A networkId of -1 means Wi-Fi is on but not joined to a network, so it counts as not
      // Wi-Fi.
      val isWifi = mWifi != null && mWifi.networkId != -1
      if (!isWifi && Options.wifiOnly) {
        webPlayerService.webPlayerView!!.pause2()
      }
    }
  }

  override fun onDisconnected() {

  }
}
