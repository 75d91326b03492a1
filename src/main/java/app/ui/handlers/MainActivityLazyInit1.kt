/*
 * Runs as a suspend function holding a MainActivity; on invoke it switches to the main dispatcher
 * and binds PlayerService through the application context.
 */
package app.ui.handlers

import android.content.Intent
import app.playback.PlayerBridge
import com.cydaria.MainActivity
import com.cydaria.playback.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Binds the player service on the main thread
class MainActivityLazyInit1(private val target: MainActivity) : suspend () -> Unit {
    override suspend fun invoke() {
        val activity: MainActivity = target
        withContext(Dispatchers.Main) {
            val app = activity.applicationContext
            // Holds the PlayerBridge lock so binding cannot interleave with other blocks
            // synchronized on that object.
            synchronized(PlayerBridge) {
                val service = Intent()
                service.setClass(app, PlayerService::class.java)
                app.bindService(service, PlayerBridge.connection, 97)
            }
        }
    }
}
