/*
 * Binds the playback service through the application context, holding the HttpUtils.dataSink lock.
 * HttpUtils.scheduler is passed as the connection that receives the bind callbacks.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import com.cydaria.MainActivity
import com.cydaria.playback.PlayerService
import app.http2.HttpUtils

class BindPlayerServiceCoroutine(
    private val activity: MainActivity,
) {
    suspend fun run() {
        synchronized(HttpUtils.dataSink, {
            // Binding through the application context ties the connection to the application, not
            // to this activity's lifecycle.
            val appContext: Context = activity.applicationContext
            val intent: Intent = Intent()
            intent.setClass(appContext, PlayerService::class.java)
            appContext.bindService(
                intent,
                HttpUtils.scheduler,
                97,
            )
        })
    }
}
