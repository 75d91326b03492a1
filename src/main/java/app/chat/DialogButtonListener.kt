/*
 * Dialog button callback that acts on a stored text according to its type. Type 0 launches a
 * main-thread coroutine in the fragment's lifecycle scope that sends the text as a chat message.
 * Any other type puts the text into the message input and moves the cursor to its end.
 */
package app.chat

import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialogButtonListener constructor(
	val fragment: ChatFragment,
	val text: String,
    val type: Int
) : MaterialDialog.SingleButtonCallback {

	override fun onClick(dialog: MaterialDialog?, which: DialogAction?) {
        when(type) {
            0 -> {
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    fragment.sendMessageBlock(
                        text,
                    )
                }
            }
            else -> {
                fragment.messageInput!!.setText(text)
                fragment.messageInput!!.setSelection(text.length)
            }
        }
	}
}
