/*
 * Sends the chat history as a streaming completion request and builds one answer message line by
 * line as the reply arrives. The user's text and the answer placeholder go to the front of the
 * list, so the list runs newest first. After each line, a copy of the list is posted to the live
 * data. At the end, or on any error, marker tokens are removed from the answer and a final copy is
 * posted.
 */
package app.chat

import androidx.lifecycle.MutableLiveData

import com.cydaria.gui.mediabrowser.tabs.chat.Completion
import com.cydaria.gui.mediabrowser.tabs.chat.Message

import app.util2.PrefKeys

import core.ChatService

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.await

suspend fun streamChatResponse(
    messages: MutableList<ChatMessage>,
    userText: String,
    answerMessage: EmptyTextMessage,
    chat: ChatService,
    messagesLiveChat: MutableLiveData<ArrayList<ChatMessage>>
) {
    // Index 0 holds the newest entry, so after these two adds the answer placeholder sits before
    // the user's message.
    messages.add(0, PendingChatMessage(-1L, userText, android.support.v4.media.b_2.b()))
    messages.add(0, answerMessage)

    val messagesRequest = ArrayList<Message>()
    // Reversed so the request runs oldest first. Conversation and empty messages count as
    // assistant turns, pending ones as user turns, and anything else as system.
    messages.reversed().forEach {
        val m = when(it) {
            is ConversationMessage -> {
                Message(PrefKeys.assistantRole.value, it.text)
            }
            is EmptyTextMessage -> {
                Message(PrefKeys.assistantRole.value, it.text)
            }
            is PendingChatMessage -> {
                Message(PrefKeys.userRole.value, it.text)
            }
            else -> {
                Message("system", it.text)
            }
        }
        messagesRequest.add(m)
    }

    var bufferedReader: BufferedReader? = null
    // Matches the ### and </s> markers, which are removed from the finished answer.
    val pattern = Pattern.compile("###|</s>")
    try {
        try {
            val completion = Completion(
                PrefKeys.chatModel.value,
                PrefKeys.chatVariant.value,
                messagesRequest,
                true
            )

            val stream = ((chat.delegate as ChatService).delegate as ChatApi).performCompletionStream(completion)

            val response = stream.await()
            bufferedReader = BufferedReader(InputStreamReader(response.source().inputStream()))

            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                // An empty line from the stream becomes a newline in the answer, while other lines
                // are appended with no separator.
                if (line == "") {
                    answerMessage.text += "\n"
                } else {
                    answerMessage.text += line
                }

                withContext(Dispatchers.Main) {
                    messagesLiveChat.postValue(
                        ArrayList<ChatMessage>(messages)
                    )
                }
            }
        } catch (e: Throwable) {
            // On any failure, show whatever was received so far
            bufferedReader?.close()
            // Failures of the request or of reading end here. The partial text is cleaned and
            // posted, and the function returns.
            answerMessage.text = pattern.matcher(answerMessage.text).replaceAll("")

            withContext(Dispatchers.Main) {
                messagesLiveChat.postValue(
                    ArrayList<ChatMessage>(messages)
                )
            }
            return
        }
        bufferedReader?.close()

        answerMessage.text = pattern.matcher(answerMessage.text).replaceAll("")

        withContext(Dispatchers.Main) {
            messagesLiveChat.postValue(
                ArrayList<ChatMessage>(messages)
            )
        }
    } catch (e: IOException) {
        // Closing the stream failed; nothing left to do
    }
}
