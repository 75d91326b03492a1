/*
 * Requests runtime permissions. createIntent packs the names into a request-permissions Intent.
 * getSynchronousResult answers without launching when nothing is asked or all permissions are
 * already held. parseResult maps each returned name to whether it was granted.
 */
package app.compat

import android.content.Intent
import androidx.activity.ComponentActivity
import app.media.query.DatabaseProvider
import app.ui3.ColorCompat

class PermissionsContract : ResultContract() {
    override fun parseResult(resultCode: Int, intent: Intent?): Any {
        val emptyResult = emptyMap<String, Boolean>()
        // -1 is Activity.RESULT_OK, so a cancelled request or a reply without data yields an empty
        // map rather than null.
        if (resultCode != -1 || intent == null) return emptyResult
        val permissions: Array<String>? = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        return if (grantResults == null || permissions == null) {
            emptyResult
        } else {
            val granted = ArrayList<Boolean>(grantResults.size)
            for (result in grantResults) {
                // 0 is PackageManager.PERMISSION_GRANTED; any other code counts as denied.
                granted.add(result == 0)
            }
            // zip stops at the shorter list, so a name without a matching grant code is dropped,
            // and a repeated name keeps its last value.
            permissions.toList().zip(granted).toMap()
        }
    }
    override fun getSynchronousResult(componentActivity: ComponentActivity, obj: Any): NodeInfoCompat? {
        val input = obj as Array<String>
        if (input.size == 0) {
            val empty = emptyMap<String, Boolean>()
            return NodeInfoCompat(empty)
        }
        var grantedValue = true
        var i = 0
        while (i < input.size) {
            val permissionState = ColorCompat.checkPermission(componentActivity, input[i])
            // One permission not yet held is enough to need the system request, so the scan stops
            // at the first one.
            if (permissionState != 0) {
                grantedValue = false
                break
            }
            ++i
        }
        if (grantedValue) {
            val capacity = DatabaseProvider.mapCapacity(input.size)
            val initialCapacity = if (capacity < 16) 16 else capacity
            val output = kotlin.collections.LinkedHashMap<String, Boolean>(initialCapacity)
            var i = 0
            while (i < input.size) {
                output[input[i]] = true
                ++i
            }
            return NodeInfoCompat(output)
        }
        // Null makes the caller fall back to launching createIntent.
        return null
    }
    override fun createIntent(componentActivity: ComponentActivity, obj: Any): Intent {
        val input = obj as Array<String>
        val intent = Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        return intent
    }
}
