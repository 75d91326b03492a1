/*
 * Routes a click to one of four activity actions, chosen by the action code given at construction.
 * Code 1 starts Google sign-in, or asks whether to switch accounts when already signed in. Code 0
 * shows an interstitial ad, and 2 calls s() on the drawer layout. Any other code enters
 * picture-in-picture when the option is on and otherwise pauses playback.
 */
package app.ui2

import android.view.View
import app.http2.HttpUtils
import app.player.DialogUtils
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import freemusic.player.R

class MainActivityClickHandler(
    val activity: MainActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            1 -> {
                // The switch-account question needs a successful earlier sign-in result; if there
                // is no API client as well, the click does nothing.
                if (activity.googleSignInResult != null && activity.googleSignInResult!!.isSuccess) {
                    if (activity.googleApiClient != null) {
                        DialogUtils.showYesNoDialog(
                            activity,
                            R.string.switch_account_question,
                            androidx.fragment.app.d_2(activity, 12, activity.googleApiClient!!),
                            null
                        )
                    }
                } else {
                    activity.startGoogleSignIn()
                }
            }

            0 -> {
                activity.showInterstitialAd(false)
            }

            2 -> {
                activity.drawerLayout!!.s()
            }

            else -> {
                if (Options.pip) {
                    // Picture-in-picture is only requested while the activity is neither finishing
                    // nor destroyed.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.enterPipMode()
                    }
                } else {
                    HttpUtils.playerController.pause()
                }
            }
        }
    }
}
