/*
 * Runs one of several fixed actions on click, picked by the integer given at construction. Shared
 * objects such as the player session and the main activity are read when the click happens, not
 * when the listener is built. A missing session or activity makes the click do nothing.
 */
package app.ui2

import app.helper.AppHelpers
import app.util.AppUtils
import android.view.View
import com.cydaria.BaseApplication
import com.cydaria.playback.PlayerService

class NavigationClickListener(val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // Codes 0, 1, 2 and 5 return at once with no effect.
            0 -> {
                return
            }
            1 -> {
                return
            }
            2 -> {
                return
            }
            3 -> {
                // With no current session, the click is ignored.
                val fspInstance = PlayerService.currentSession
                if (fspInstance != null) {
                    fspInstance.openFullScreen(true, true)
                    return
                }
                return
            }
            4 -> {
                val mainActivity = BaseApplication.mainActivity
                // The prompt is shown only on a main activity that is neither finishing nor
                // destroyed.
                if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    mainActivity.showOverlayPermissionPrompt()
                }
                return
            }
            5 -> {
                return
            }
            6 -> {
                AppHelpers.showPaywall(AppUtils.app, "feed", false)
                return
            }
            else -> {
                // Every code not matched above lands here, including negative codes and codes
                // above 6; the constants are passed through as they are, and nothing happens when
                // the main activity is null.
                val mainActivity = BaseApplication.mainActivity
                mainActivity?.openSearch(AppHelpers.getServerUrl(), AppUtils.app.tabPositions[0], 39600000L, 8)
                return
            }
        }
    }

}
