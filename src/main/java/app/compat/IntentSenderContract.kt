/*
 * Wraps an IntentSenderRequest in an Intent with the AndroidX intent-sender request action and
 * extra, and returns whatever comes back as an ActivityResult holding the raw result code and
 * data.
 */
package app.compat

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

class IntentSenderContract : ResultContract() {
    override fun parseResult(resultCode: Int, intent: Intent?): Any {
        return ActivityResult(resultCode, intent)
    }
    override fun createIntent(componentActivity: ComponentActivity, obj: Any): Intent {
        // Any input other than an IntentSenderRequest throws ClassCastException here.
        val intentSenderRequest = obj as IntentSenderRequest
        val intent = Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", intentSenderRequest)
        return intent
    }
}
