/*
 * Invoking it adds the wrapped message's text as a text part of a Content.Builder.
 */
package app.chat

import com.google.ai.client.generativeai.type.Content

class HistoryTextContent(private val message: ChatMessage) : (Content.Builder) -> Unit {
    override fun invoke(builder: Content.Builder) {
        builder.text(message.text)
    }
}
