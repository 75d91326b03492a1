/*
 * Holds a list of CompletionChoice entries, and any entry's delta may be null.
 */
package com.cydaria.gui.mediabrowser.tabs.chat

data class CompletionChunk(val choices: List<CompletionChoice>)
