/*
 * Base type for chat entries, pairing a fixed numeric id with text that can be changed later.
 */
package app.chat

abstract class ChatMessage(val id: Long, var text: String)
