/*
 * Runs one action on a PlayerLockService, chosen by mode: 0 stops the service, 2 shows the unlock
 * panel, 3 starts its fade-in, and 1 or any other value reapplies the lock view's layout params
 * through the window manager.
 */
package app.player.ui

import android.view.View
import com.cydaria.gui.mediabrowser.PlayerLockService

class PlayerLockTask(
    val service: PlayerLockService,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                service.stopSelf()
            }
            1 -> {
                val windowManager = service.windowManager
                // The layout update is skipped when either the window manager or the layout params
                // is null.
                if (windowManager != null && service.layoutParams != null) {
                    windowManager.updateViewLayout(service.lockView, service.layoutParams)
                }
            }
            2 -> {
                service.unlockPanel?.visibility = View.VISIBLE
            }
            3 -> {
                service.startFadeIn()
            }
            else -> {
                val windowManager = service.windowManager
                if (windowManager != null && service.layoutParams != null) {
                    windowManager.updateViewLayout(service.lockView, service.layoutParams)
                }
            }
        }
    }
}
