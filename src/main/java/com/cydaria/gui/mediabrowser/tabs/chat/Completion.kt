/*
 * Groups a model name, a list of Messages and a stream flag into one value.
 */
package com.cydaria.gui.mediabrowser.tabs.chat

data class Completion(val model: String, val messages: List<Message>, val stream: Boolean)
