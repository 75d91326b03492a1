/*
 * Carries text content that may be null, so a Delta can hold no text.
 */
package com.cydaria.gui.mediabrowser.tabs.chat

data class Delta(val content: String?)
