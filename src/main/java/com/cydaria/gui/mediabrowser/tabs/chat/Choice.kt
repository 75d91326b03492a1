/*
 * Wraps one complete Message; RemoteMessage holds a list of these.
 */
package com.cydaria.gui.mediabrowser.tabs.chat

data class Choice(val message: Message)
