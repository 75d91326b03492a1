/*
 * Launches the caller's Intent unchanged and reports the reply as an ActivityResult with the raw
 * result code and data.
 */
package app.compat

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult

class PassThroughContract : ResultContract() {
    override fun parseResult(resultCode: Int, intent: Intent?): Any {
        return ActivityResult(resultCode, intent)
    }
    override fun createIntent(componentActivity: ComponentActivity, obj: Any): Intent {
        return obj as Intent
    }
}
