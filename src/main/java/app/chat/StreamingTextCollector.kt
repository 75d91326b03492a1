/*
 * Collects a stream of Gemini responses into one ReplyMessage, appending each chunk's text and
 * republishing the history list on the main thread so observers redraw.
 */
package app.chat

import androidx.lifecycle.MutableLiveData
import com.google.ai.client.generativeai.type.GenerateContentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class StreamingTextCollector(
    private val message: ReplyMessage,
    private val outputLiveData: MutableLiveData<MutableList<ChatMessage>>,
    private val historyList: MutableList<ChatMessage>
) : FlowCollector<GenerateContentResponse> {
    override suspend fun emit(value: GenerateContentResponse) {
        // A chunk with null text adds nothing. For example, chunks "Hel" and "lo" leave the text
        // as "Hello" after two emits.
        message.text += value.text.orEmpty()
        withContext(Dispatchers.Main) {
            outputLiveData.value = historyList // Trigger UI update
        }
    }
}
