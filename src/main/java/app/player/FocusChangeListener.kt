/*
 * Focus listener whose type chooses what target is. For type 0, target is a Dialog, and when focus
 * is gained its window's soft input mode is set to 5. For other types, target is an EditText
 * array, and ViewUtils.e is called on the view only when none of those fields still has focus.
 */
package app.player

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.google.android.material.internal.ViewUtils

class FocusChangeListener(@JvmField val target: Any, @JvmField val type: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (type) {
            0 -> {
                val dialog = target as Dialog
                if (hasFocus) {
                    dialog.window?.setSoftInputMode(5)
                }
            }
            else -> {
                val inputs = target as Array<EditText>
                for (input in inputs) {
                    if (input.hasFocus()) return
                }
                ViewUtils.e(v)
            }
        }
    }
}
