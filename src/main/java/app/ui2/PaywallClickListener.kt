/*
 * Handles paywall clicks: action 0 opens the main activity, and every other value, including 1 and
 * 2, starts a purchase.
 */
package app.ui2

import android.view.View
import com.cydaria.PaywallActivity

class PaywallClickListener(
    private val activity: PaywallActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.openMainActivity()
            }
            1 -> {
                activity.startPurchase()
            }
            2 -> {
                activity.startPurchase()
            }
            else -> {
                activity.startPurchase()
            }
        }
    }
}
