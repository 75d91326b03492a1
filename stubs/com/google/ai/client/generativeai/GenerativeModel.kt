/*
 * Stand-in for the Google AI client SDK (com.google.ai.client:generativeai), which is not served here: only the
 * members the app calls. Its answers come from standin.GeminiStandIn.
 */
package com.google.ai.client.generativeai

import com.google.ai.client.generativeai.type.Content
import com.google.ai.client.generativeai.type.GenerateContentResponse
import com.google.ai.client.generativeai.type.content
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import standin.GeminiStandIn

class GenerativeModel(val modelName: String, val apiKey: String)

class Chat(val model: GenerativeModel, val history: MutableList<Content> = ArrayList()) {
    /** Streams the answer to [prompt] in parts; the prompt and the answer join the history. */
    fun sendMessageStream(prompt: String): Flow<GenerateContentResponse> = flow {
        val lines = GeminiStandIn.answer(prompt)
        history.add(content("user") { text(prompt) })
        lines.forEachIndexed { i, line -> emit(GenerateContentResponse((if (i == 0) "" else "\n") + line)) }
        history.add(content("model") { text(lines.joinToString("\n")) })
    }
}
