/*
 * Handles clicks in the smart player dialog. Mode 0 opens the system overlay-permission screen for
 * this package through the main activity, and any other mode only closes the dialog.
 */
package app.ui2

import android.content.Intent
import android.net.Uri
import android.view.View
import com.cydaria.BaseApplication
import com.cydaria.DialogTurnOnSmartPlayer

class SmartPlayerClickListener(
    val player: DialogTurnOnSmartPlayer,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val mainActivity = BaseApplication.mainActivity
                // The intent is started only from a live main activity, so the result for request
                // code 24280 returns there; the dialog finishes either way.
                if (mainActivity != null && !mainActivity.isFinishing && !mainActivity.isDestroyed) {
                    mainActivity.startActivityForResult(
                        Intent(
                            "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:${player.packageName}")
                        ),
                        24280
                    )
                }
                player.finish()
            }
            else -> {
                player.finish()
            }
        }
    }
}
