package chat

import app.chat.ModelType
import com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel
import com.cydaria.gui.mediabrowser.tabs.chat.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadConversation(viewModel: ChatViewModel, question: String) {

    // With no current list, a new one is used. This same list object is changed below and posted
    // back.
    val messages = viewModel.messagesLiveData.value ?: ArrayList()
    //create user chat message and add to the head of messageslistt
    val userMessage = ResponseMessage(-1, System.currentTimeMillis(), question)
    // Index 0 holds the newest message, which matches the display order.
    messages.add(0, userMessage)
    //update the view model inside main coroutine (i.e not background thread)
    withContext(Dispatchers.Main) { viewModel.messagesLiveData.setValue(messages) }

    /*
    The chat list keeps the newest message first; turn it into completion
    messages from oldest to newest: ResponseMessage items become "user"
    messages, all others "system" messages.
    */
    val reversedMessages =  if (messages.size <= 1) messages
                            else messages.toMutableList().also { it.reverse() }

    val conversation = reversedMessages.map {
        if (it is ResponseMessage) Message("user", it.message)
        else Message("system", it.message)
    }

    //the new question is already the last of the messages
    val completionMessages = conversation

    // create a loading message for the UI; it is not part of the completion request
    val loadingMessage = LoadingMessage(System.currentTimeMillis())
    // The loading message goes in at index 0 so it shows as the newest item while the answer
    // streams in.
    messages.add(0, loadingMessage)

    // Gemini answers while it can; after its first failure the chat server answers, from then on.
    if (viewModel.model == ModelType.GEMINI) {
        try {
            return geminiConversation(completionMessages, loadingMessage, messages, viewModel.messagesLiveData)
        } catch (e: Exception) {
            loadingMessage.message = ""
            viewModel.model = ModelType.LLAMA2
        }
    }

    //stream the answer into the loading message
    viewModel.repository.conversation(completionMessages, loadingMessage, messages, viewModel.messagesLiveData)
}
