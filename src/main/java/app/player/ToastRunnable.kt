/*
 * Runnable that shows a string resource as a long toast. Types 0 and 1 show it directly and do
 * nothing when the context is null. Other types go through DialogUtils, which replaces the
 * previous toast and needs a non-null context.
 */
package app.player

import android.content.Context
import android.widget.Toast

class ToastRunnable(@JvmField val context: Context?, @JvmField val messageResId: Int, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> context?.let { Toast.makeText(it, messageResId, Toast.LENGTH_LONG).show() }
            1 -> context?.let { Toast.makeText(it, messageResId, Toast.LENGTH_LONG).show() }
            else -> DialogUtils.showLongToastWithContext(messageResId, context!!)
        }
    }
}
