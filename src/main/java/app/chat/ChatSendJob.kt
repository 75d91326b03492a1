package app.chat

import androidx.lifecycle.n0_2
import app.util2.PrefKeys
import com.cydaria.gui.mediabrowser.tabs.chat.SwitchModelException
import com.google.ai.client.generativeai.Chat
import com.google.ai.client.generativeai.GenerativeModel
import com.google.ai.client.generativeai.type.content
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.regex.Pattern

internal suspend fun sendChat(
    lifecycleOwner: n0_2,
    message: EmptyTextMessage,
    prompt: String,
    messages: MutableList<ChatMessage>
) {
    // Snapshot the list first so the prompt and reply added below stay out of the history; blank
    // messages are skipped.
    val filteredMessages = messages.toList().filterNot { it.text.isBlank() }
    val history = filteredMessages.map { msg ->
        when (msg) {
            is ConversationMessage -> content(
                PrefKeys.modelRole.value as String) { text(msg.text) }
            is EmptyTextMessage -> content(
                PrefKeys.modelRole.value as String) { text(msg.text) }
            is PendingChatMessage -> content(PrefKeys.userRole.value as String) { text(msg.text) }
            else -> content(PrefKeys.modelRole.value as String) { text(msg.text) }
        }
    }.toMutableList()
    val time = System.currentTimeMillis()
    // The list is newest-first: the prompt goes to index 0, then the reply placeholder is placed
    // above it.
    messages.add(0, PendingChatMessage(-1L, prompt, time))
    messages.add(0, message)

    try {
        val generativeModel = GenerativeModel(
            PrefKeys.modelName.value as String,
            PrefKeys.apiKey.value as String
        )
        // The system prompt is sent as the first user turn, ahead of all history.
        history.add(0, content("user", ChatPrompts.systemPrompt))
        val chat = Chat(generativeModel, history.toMutableList())
        val response = chat.sendMessageStream(prompt)
        response.collect(StreamingTextCollector(message, lifecycleOwner, messages))
    } catch (e: Throwable) {
        // Drop the reply placeholder and the prompt, then let the caller switch models
        messages.removeFirst()
        messages.removeFirst()
        throw SwitchModelException()
    } finally {
        try {
            // Removes every "###" and "</s>" marker from the reply, on success or failure.
            val regex = Pattern.compile("###|</s>")
            val matcher = regex.matcher(message.text)
            val sanitizedContent = matcher.replaceAll("")
            message.text = sanitizedContent
            // The list update runs on the main thread.
            withContext(Dispatchers.Main) {
                updateChatList(lifecycleOwner, messages)
            }
        } catch (err: IOException) {
            // I/O errors while finishing the reply are ignored
        }
    }
}
