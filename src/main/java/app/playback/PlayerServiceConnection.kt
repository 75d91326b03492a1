/*
 * Hands the bound PlayerService to HttpUtils and promotes it to a foreground service once bound;
 * the reference is cleared again on disconnect.
 */
package app.playback

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.http2.HttpUtils
import app.util.AppUtils
import com.cydaria.playback.PlayerService

class PlayerServiceConnection : ServiceConnection {
    override fun onServiceConnected(className: ComponentName, binder: IBinder) {
        // A binder of any other type yields null, which also sets HttpUtils.player to null and
        // skips the foreground start.
        val player = (binder as? PlayerService.LocalBinder)?.service
        HttpUtils.player = player
        if (player != null) {
            val intent = Intent().apply {
                setClass(AppUtils.app, PlayerService::class.java)
            }.setAction("com.atpc.foreground")
            // On API 31 and later the foreground start is skipped while AppUtils.app.isStopped is
            // true; the HttpUtils reference is still kept.
            if (Build.VERSION.SDK_INT >= 31 && AppUtils.app.isStopped) {
                return
            }
            ContextCompat.startForegroundService(AppUtils.app, intent)
        }
    }

    override fun onServiceDisconnected(classname: ComponentName) {
        HttpUtils.player = null
    }
}
