/*
 * Sends a chat completion request and reads the streamed reply as server-sent events, one line at
 * a time. Each data event's JSON chunk has its delta text appended to the loading message that is
 * already in the chat list. After each event the list is set again on LiveData on the main thread.
 * The reads block, so conversation must be called off the main thread. Every failure, including a
 * stream that ends early, is swallowed, and the answer stays as far as it got.
 */
package chat

import androidx.lifecycle.MutableLiveData
import remote.ChatClientHolder
import app.download.AppConfig
import com.cydaria.gui.mediabrowser.tabs.chat.Completion
import com.cydaria.gui.mediabrowser.tabs.chat.CompletionChunk
import com.cydaria.gui.mediabrowser.tabs.chat.Message
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.await

class ChatRepositoryImpl(private val api: ChatClientHolder ){

    /**
     * Each value is one random entry from its AppConfig list, picked once per instance; random()
     * throws on an empty list.
     */
    private val model: String = AppConfig.MODEL_DEFAULT.value.random()
    private val apiKey: String = AppConfig.API_KEY_DEFAULT.value.random()
    private val endpoint: String = AppConfig.OPEN_AI_ENDPOINT.value.random()
    private val persona: String = AppConfig.LLM_PERSONA.value.random()
    private val maxTokens: String = "600"

    init {
        AppConfig.SYSTEM_PROMPT_DEFAULT.value
    }

    private val gson = Gson()

    suspend fun conversation(messages: List<Message>, loadingMessage: LoadingMessage, chatMessages: MutableList<ChatMessage>, chatMessagesLiveData: MutableLiveData<MutableList<ChatMessage>>) {
        var reader: BufferedReader? = null
        try {
            val chatModel = AppConfig.CHAT_MODEL.value
            // Fills the prompt's format specifiers with maxTokens, endpoint, apiKey, model and
            // persona, in that order.
            val systemPrompt = java.lang.String.format(AppConfig.SYSTEM_PROMPT_DEFAULT.value, maxTokens, endpoint, apiKey, model, persona)
            // The system prompt comes first, then the caller's messages in their given order.
            val completion = Completion(chatModel, listOf(Message("system", systemPrompt)) + messages, true)
            // await suspends until the response arrives and throws HttpException on a non-2xx
            // status.
            val response = (api.chatApi.createChatCompletion(completion) as Call<ResponseBody>).await()
            reader = BufferedReader(InputStreamReader(response.byteStream()))
            var chatData: ChatData? = null
            // process the SSE stream
            while (true) {
                // A stream that closes before the [DONE] event throws here, and the catch below
                // ends the conversation.
                val readLine = reader.readLine() ?: throw IOException("Stream ended before [DONE]")
                if (readLine.startsWith("data:")) {
                    // For "data: {...}" the payload after the prefix is kept until the blank line
                    // that ends the event.
                    chatData = ChatData(readLine.substring("data:".length).trim())
                } else {
                    // Only a blank line that follows a data line is accepted; event, id or comment
                    // lines, or two blank lines in a row, abort the stream.
                    if (!("" == readLine && chatData != null)) {
                        throw RuntimeException("Invalid sse format! $readLine")
                    } else if ("[DONE]".contains(chatData.data)) {
                        break
                    } else {
                        // Malformed JSON throws from Gson and ends the stream through the catch
                        // below.
                        val completionChunk: CompletionChunk = gson.fromJson(chatData.data, CompletionChunk::class.java)
                        if (completionChunk.choices.isNotEmpty()) {
                            val choice = completionChunk.choices[0]
                            // chunks without content add nothing to the answer
                            if (choice.delta?.content != null)
                                // The loading message is already in chatMessages, so its row grows
                                // with every chunk.
                                loadingMessage.message += choice.delta?.content
                        }
                        //update the view model inside main coroutine (i.e not background thread)
                        withContext(Dispatchers.Main) { chatMessagesLiveData.value = chatMessages }
                        // Cleared so that a second blank line without new data is rejected.
                        chatData = null
                    }
                }
            }
        } catch (e: Throwable) {
            // any failure simply ends the conversation
        } finally {
            // Closing the reader also closes the response stream, and errors on close are ignored.
            try {
                reader?.close()
            } catch (e: IOException) {
            }
        }
    }
}
