package app.chat

// sentAt is accepted but not stored
class PendingChatMessage(
    id: Long,
    message: String,
    sentAt: Long
) : ChatMessage(id, message)
