/*
 * Drops the fragment's messages from the adapter and redraws, then sends this message's text even
 * when no adapter exists.
 */
package app.chat

suspend fun ChatFragment.clearMessagesCoroutine(message: ChatMessage) {
    val adapter = chatAdapter
    if (adapter != null) {
        adapter.messages.removeAll(messages)
        adapter.notifyDataSetChanged()
    }
    sendMessage(message.text)
}
