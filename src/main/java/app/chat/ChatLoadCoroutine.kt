/*
 * Hides the fragment's loading view, enables its send button, then has its chat view model load
 * the chat on the main dispatcher.
 */
package app.chat

import android.view.View

import com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun chatLoadCoroutine(fragment: ChatFragment) {
	fragment.loadingView?.visibility = View.GONE
	fragment.sendButton?.isEnabled = true
	val chatViewModel = fragment.chatViewModel.value as ChatViewModel
	withContext(Dispatchers.Main) {
		chatViewModel.loadChat()
	}
}
