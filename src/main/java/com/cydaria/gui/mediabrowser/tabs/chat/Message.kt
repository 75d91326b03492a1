package com.cydaria.gui.mediabrowser.tabs.chat

// Chat message data class
data class Message(val role: String, val content: String)
