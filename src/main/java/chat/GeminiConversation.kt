package chat

import androidx.lifecycle.MutableLiveData
import app.util2.PrefKeys
import com.cydaria.gui.mediabrowser.tabs.chat.Message
import com.google.ai.client.generativeai.Chat
import com.google.ai.client.generativeai.GenerativeModel
import com.google.ai.client.generativeai.type.content
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The GEMINI model of ChatViewModel (as app.chat's sendChat): streams Gemini's answer to the last of messages into
 * the loading message; the earlier messages go as the chat's history. Any failure is thrown to the caller.
 */
suspend fun geminiConversation(messages: List<Message>, loadingMessage: LoadingMessage, chatMessages: MutableList<ChatMessage>, chatMessagesLiveData: MutableLiveData<MutableList<ChatMessage>>) {
    val history = messages.dropLast(1).map { content(if (it.role == "user") "user" else "model") { text(it.content) } }
    val chat = Chat(GenerativeModel(PrefKeys.modelName.value, PrefKeys.apiKey.value), history.toMutableList())
    chat.sendMessageStream(messages.last().content).collect {
        loadingMessage.message += it.text ?: ""
        withContext(Dispatchers.Main) { chatMessagesLiveData.value = chatMessages }
    }
}
