/*
 * Base contract: createIntent builds the launch Intent and parseResult converts the reply, while a
 * non-null getSynchronousResult answers without any launch.
 */
package app.compat

import android.content.Intent
import androidx.activity.ComponentActivity

abstract class ResultContract {
    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?
    open fun getSynchronousResult(context: ComponentActivity, input: Any): NodeInfoCompat? {
        return null
    }
    abstract fun createIntent(context: ComponentActivity, input: Any): Intent
}
