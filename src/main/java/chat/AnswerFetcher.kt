/*
 * Hands the fragment's chat view model and the question to loadConversation, suspending on the IO
 * dispatcher until it returns.
 */
package chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchAnswer(fragment: NewChatFragment, question: String) {
    with(fragment) {
        val viewModel = getChatViewModel()
        withContext(Dispatchers.IO) { loadConversation(viewModel, question) }
    }
}
