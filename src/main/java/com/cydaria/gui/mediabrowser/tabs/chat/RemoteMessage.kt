/*
 * Holds a list of Choice entries, each wrapping one full Message.
 */
package com.cydaria.gui.mediabrowser.tabs.chat

data class RemoteMessage(val choices: List<Choice>)
